package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 BIT STRING of whole bytes,
 * as a SubjectPublicKeyInfo holds its key bits.
 */
public class BIT_STRING extends ASN1Object {

  private final byte[] value_;

  public BIT_STRING(byte[] value) {
    super(ASN.BIT_STRING);
    value_ = value;
  }

  public Object getValue() {
    return value_;
  }
}
