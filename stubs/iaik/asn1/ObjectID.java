package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 OBJECT IDENTIFIER, with the
 * name attribute types that the demos put into X.500 names.
 */
public class ObjectID extends ASN1Object {

  public static final ObjectID country = new ObjectID("2.5.4.6");
  public static final ObjectID organization = new ObjectID("2.5.4.10");
  public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11");
  public static final ObjectID commonName = new ObjectID("2.5.4.3");

  private final String oid_;

  public ObjectID(String oid) {
    super(ASN.ObjectID);
    oid_ = oid;
  }

  /**
   * Returns the dotted OID string.
   */
  public Object getValue() {
    return oid_;
  }

  public String toString() {
    return oid_;
  }
}
