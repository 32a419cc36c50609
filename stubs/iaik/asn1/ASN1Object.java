package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: the base class of the ASN.1 values.
 * {@link DerCoder} turns them into DER and back.
 */
public abstract class ASN1Object {

  /** the universal type of this value */
  protected final ASN asnType_;

  protected ASN1Object(ASN asnType) {
    asnType_ = asnType;
  }

  /**
   * Returns the value: a BigInteger, a byte[], an OID string, or null.
   */
  public abstract Object getValue();

  /**
   * Tells whether this value is of the given ASN.1 type.
   */
  public boolean isA(ASN type) {
    return asnType_ == type;
  }

  public String toString() {
    return asnType_.toString();
  }
}
