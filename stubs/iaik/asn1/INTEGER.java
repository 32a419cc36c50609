package iaik.asn1;

import java.math.BigInteger;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 INTEGER.
 */
public class INTEGER extends ASN1Object {

  private final BigInteger value_;

  public INTEGER(BigInteger value) {
    super(ASN.INTEGER);
    value_ = value;
  }

  public Object getValue() {
    return value_;
  }
}
