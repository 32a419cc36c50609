package iaik.asn1;

import java.util.Arrays;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 OCTET STRING.
 */
public class OCTET_STRING extends ASN1Object {

  private final byte[] value_;

  public OCTET_STRING(byte[] value) {
    super(ASN.OCTET_STRING);
    value_ = value;
  }

  public Object getValue() {
    return value_;
  }

  public int hashCode() {
    return Arrays.hashCode(value_);
  }
}
