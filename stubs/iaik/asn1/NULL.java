package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: the ASN.1 NULL.
 */
public class NULL extends ASN1Object {

  public NULL() {
    super(ASN.NULL);
  }

  public Object getValue() {
    return null;
  }
}
