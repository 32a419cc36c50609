package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: a context-specific tagged value [n],
 * such as the optional [0] parameters and [1] publicKey of SEC 1's
 * ECPrivateKey. {@link DerCoder} decodes it to the value under an explicit
 * tag, or to the contents octets of an implicitly tagged primitive.
 */
public class CONTEXT_SPECIFIC extends ASN1Object {

  private final int tagNo_;
  private final ASN1Object value_;

  public CONTEXT_SPECIFIC(int tagNo, ASN1Object value) {
    super(ASN.CONTEXT_SPECIFIC);
    tagNo_ = tagNo;
    value_ = value;
  }

  /**
   * Returns the value under the tag.
   */
  public Object getValue() {
    return value_;
  }

  public String toString() {
    return "[" + tagNo_ + "] " + value_;
  }
}
