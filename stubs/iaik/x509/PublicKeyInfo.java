package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for the outside X.509 library: the base class of public keys that
 * are coded as an X.509 SubjectPublicKeyInfo,
 * SEQUENCE { AlgorithmIdentifier, BIT STRING keyBits }.
 * The subclass sets {@link #public_key_algorithm} and gives the key bits by
 * {@link #encode()}, or takes them in {@link #decode(byte[])}. The DER is
 * handed on to BouncyCastle's SubjectPublicKeyInfo.
 */
public abstract class PublicKeyInfo implements PublicKey {

  /** the key algorithm, with its parameters */
  protected transient AlgorithmID public_key_algorithm;

  /** the DER encoded SubjectPublicKeyInfo */
  private transient byte[] encoded_;

  protected PublicKeyInfo() {
  }

  /**
   * Parses a SubjectPublicKeyInfo, taken through its DER encoding.
   */
  protected PublicKeyInfo(ASN1Object obj) throws InvalidKeyException {
    byte[] encoded;
    try {
      encoded = DerCoder.encode(obj);
    } catch (IllegalArgumentException ex) {
      throw new InvalidKeyException(ex.getMessage());
    }
    parse(encoded);
  }

  /**
   * Parses a DER encoded SubjectPublicKeyInfo.
   */
  protected PublicKeyInfo(byte[] encoded) throws InvalidKeyException {
    parse(encoded);
  }

  /**
   * Reads and parses a DER encoded SubjectPublicKeyInfo.
   */
  protected PublicKeyInfo(InputStream is) throws InvalidKeyException, IOException {
    parse(new ASN1InputStream(is).readObject().getEncoded(ASN1Encoding.DER));
  }

  private void parse(byte[] encoded) throws InvalidKeyException {
    SubjectPublicKeyInfo spki;
    try {
      spki = SubjectPublicKeyInfo.getInstance(encoded);
      public_key_algorithm = new AlgorithmID(DerCoder.decode(spki.getAlgorithm().getEncoded(ASN1Encoding.DER)));
      encoded_ = spki.getEncoded(ASN1Encoding.DER);
    } catch (IOException | CodingException | RuntimeException ex) {
      throw new InvalidKeyException("No public key info: " + ex);
    }
    decode(spki.getPublicKeyData().getOctets());
  }

  /**
   * Builds the SubjectPublicKeyInfo from {@link #public_key_algorithm} and the
   * key bits of {@link #encode()}.
   */
  protected void createPublicKeyInfo() {
    try {
      AlgorithmIdentifier algorithm = AlgorithmIdentifier.getInstance(DerCoder.encode(public_key_algorithm.toASN1Object()));
      encoded_ = new SubjectPublicKeyInfo(algorithm, encode()).getEncoded(ASN1Encoding.DER);
    } catch (IOException ex) {
      throw new IllegalArgumentException("Cannot encode public key info: " + ex.getMessage());
    }
  }

  /**
   * Takes the key bits of a parsed SubjectPublicKeyInfo; public_key_algorithm is set before.
   */
  protected abstract void decode(byte[] keyBits) throws InvalidKeyException;

  /**
   * Returns the key bits for the SubjectPublicKeyInfo.
   */
  protected abstract byte[] encode();

  /**
   * Returns the DER encoded SubjectPublicKeyInfo.
   */
  public byte[] getEncoded() {
    return encoded_.clone();
  }

  public String getFormat() {
    return "X.509";
  }

  public String toString() {
    return "Public key algorithm: " + public_key_algorithm;
  }
}
