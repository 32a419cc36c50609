package iaik.asn1;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * Stand-in for the outside ASN.1 library: DER encoding and decoding of
 * {@link ASN1Object}s, handed on to BouncyCastle's ASN.1 classes.
 */
public class DerCoder {

  private DerCoder() {
  }

  /**
   * Encodes the given value as DER.
   */
  public static byte[] encode(ASN1Object obj) {
    try {
      return toPrimitive(obj).getEncoded(ASN1Encoding.DER);
    } catch (IOException ex) {
      throw new IllegalArgumentException("Cannot DER encode " + obj + ": " + ex.getMessage());
    }
  }

  /**
   * Decodes DER bytes.
   * @throws CodingException if the bytes are no DER of a supported type
   */
  public static ASN1Object decode(byte[] encoded) throws CodingException {
    try {
      return fromPrimitive(ASN1Primitive.fromByteArray(encoded));
    } catch (IOException | RuntimeException ex) {
      throw new CodingException("Cannot DER decode: " + ex);
    }
  }

  private static ASN1Primitive toPrimitive(ASN1Object obj) {
    if (obj instanceof INTEGER) {
      return new ASN1Integer((BigInteger)obj.getValue());
    } else if (obj instanceof BIT_STRING) {
      return new DERBitString((byte[])obj.getValue());
    } else if (obj instanceof OCTET_STRING) {
      return new DEROctetString((byte[])obj.getValue());
    } else if (obj instanceof NULL) {
      return DERNull.INSTANCE;
    } else if (obj instanceof ObjectID) {
      return new ASN1ObjectIdentifier((String)obj.getValue());
    } else if (obj instanceof SEQUENCE) {
      SEQUENCE seq = (SEQUENCE)obj;
      ASN1EncodableVector v = new ASN1EncodableVector();
      for (int i = 0; i < seq.countComponents(); i++) {
        v.add(toPrimitive(seq.getComponentAt(i)));
      }
      return new DERSequence(v);
    }
    // This stub encodes only these six types: a SET, a string, a BOOLEAN or even a
    // CONTEXT_SPECIFIC that decode itself returns ends here as IllegalArgumentException, where a
    // full DER coder encodes them.
    throw new IllegalArgumentException("Unsupported ASN.1 type " + obj);
  }

  private static ASN1Object fromPrimitive(ASN1Primitive p) throws CodingException {
    if (p instanceof ASN1Integer) {
      return new INTEGER(((ASN1Integer)p).getValue());
    } else if (p instanceof ASN1BitString) {
      // A BIT STRING with unused bits in its last byte makes BouncyCastle's getOctets throw, so
      // decode fails with CodingException here rather than giving the bits.
      return new BIT_STRING(((ASN1BitString)p).getOctets());
    } else if (p instanceof ASN1OctetString) {
      return new OCTET_STRING(((ASN1OctetString)p).getOctets());
    } else if (p instanceof ASN1Null) {
      return new NULL();
    } else if (p instanceof ASN1ObjectIdentifier) {
      return new ObjectID(((ASN1ObjectIdentifier)p).getId());
    } else if (p instanceof ASN1Sequence) {
      SEQUENCE seq = new SEQUENCE();
      for (int i = 0; i < ((ASN1Sequence)p).size(); i++) {
        seq.addComponent(fromPrimitive(((ASN1Sequence)p).getObjectAt(i).toASN1Primitive()));
      }
      return seq;
    } else if (p instanceof ASN1TaggedObject && ((ASN1TaggedObject)p).hasContextTag()) {
      // BouncyCastle gives the value under an explicit tag, or the contents of an implicit one
      ASN1TaggedObject tagged = (ASN1TaggedObject)p;
      return new CONTEXT_SPECIFIC(tagged.getTagNo(),
          fromPrimitive(tagged.getBaseObject().toASN1Primitive()));
    }
    throw new CodingException("Unsupported ASN.1 type " + p.getClass().getName());
  }
}
