package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 value together with its DER encoding.
 */
public class ASN1 {

  private final ASN1Object object_;
  private final byte[] encoded_;

  /**
   * Wraps a value and encodes it.
   */
  public ASN1(ASN1Object obj) throws CodingException {
    object_ = obj;
    try {
      encoded_ = DerCoder.encode(obj);
    } catch (IllegalArgumentException ex) {
      throw new CodingException(ex.getMessage());
    }
  }

  /**
   * Decodes DER bytes.
   */
  public ASN1(byte[] encoded) throws CodingException {
    object_ = DerCoder.decode(encoded);
    encoded_ = encoded.clone();
  }

  public byte[] toByteArray() {
    return encoded_.clone();
  }

  public ASN1Object toASN1Object() {
    return object_;
  }

  /**
   * The number of components of a constructed value, 0 for any other.
   */
  public int countComponents() {
    return (object_ instanceof ConstructedType) ? ((ConstructedType)object_).countComponents() : 0;
  }

  public ASN1Object getComponentAt(int index) throws CodingException {
    if (!(object_ instanceof ConstructedType)) {
      throw new CodingException("Not a constructed ASN.1 type");
    }
    return ((ConstructedType)object_).getComponentAt(index);
  }
}
