package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: the universal ASN.1 types, and the
 * context-specific tags, that {@link ASN1Object#isA(ASN)} tells apart.
 */
public final class ASN {

  public static final ASN INTEGER = new ASN(2, "INTEGER");
  public static final ASN BIT_STRING = new ASN(3, "BIT STRING");
  public static final ASN OCTET_STRING = new ASN(4, "OCTET STRING");
  public static final ASN NULL = new ASN(5, "NULL");
  public static final ASN ObjectID = new ASN(6, "OBJECT IDENTIFIER");
  public static final ASN SEQUENCE = new ASN(16, "SEQUENCE");
  /** not a universal type: 0x80 is the class bits of a context-specific tag */
  public static final ASN CONTEXT_SPECIFIC = new ASN(0x80, "CONTEXT SPECIFIC");

  private final int tag_;
  private final String name_;

  private ASN(int tag, String name) {
    tag_ = tag;
    name_ = name;
  }

  public String toString() {
    return name_ + " (" + tag_ + ")";
  }
}
