package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 SEQUENCE.
 */
public class SEQUENCE extends ConstructedType {

  public SEQUENCE() {
    super(ASN.SEQUENCE);
  }
}
