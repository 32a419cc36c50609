package iaik.x509;

import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V1TBSCertificateGenerator;

/**
 * Stand-in for the outside X.509 library: an X.509 certificate (version 1, no
 * extensions). The setters fill the to-be-signed part, {@link #sign} signs it
 * through java.security.Signature (so the registered providers do the
 * signing), and {@link #verify()} checks it with the certificate's own public
 * key, rebuilt through java.security.KeyFactory. The DER is handed on to
 * BouncyCastle's X.509 structures.
 */
public class X509Certificate {

  /** collects the to-be-signed fields */
  private final V1TBSCertificateGenerator tbsGenerator_ = new V1TBSCertificateGenerator();

  /** the signed certificate, null before sign */
  private Certificate certificate_;

  public X509Certificate() {
  }

  /**
   * Reads a DER encoded certificate.
   */
  public X509Certificate(InputStream is) throws IOException, CertificateException {
    try {
      certificate_ = Certificate.getInstance(new ASN1InputStream(is).readObject());
    } catch (IllegalArgumentException ex) {
      throw new CertificateException("No X.509 certificate: " + ex.getMessage());
    }
  }

  public void setSerialNumber(BigInteger serialNumber) {
    tbsGenerator_.setSerialNumber(new ASN1Integer(serialNumber));
  }

  public void setSubjectDN(Name subject) {
    tbsGenerator_.setSubject(subject.toX500Name());
  }

  public void setIssuerDN(Name issuer) {
    tbsGenerator_.setIssuer(issuer.toX500Name());
  }

  /**
   * Sets the subject's public key, from its X.509 encoding.
   */
  public void setPublicKey(PublicKey publicKey) throws InvalidKeyException {
    try {
      tbsGenerator_.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
    } catch (RuntimeException ex) {
      throw new InvalidKeyException("No X.509 encoded public key: " + ex);
    }
  }

  public void setValidNotBefore(Date validNotBefore) {
    tbsGenerator_.setStartDate(new Time(validNotBefore));
  }

  public void setValidNotAfter(Date validNotAfter) {
    tbsGenerator_.setEndDate(new Time(validNotAfter));
  }

  /**
   * Signs the certificate with the given algorithm, looked up by its JCA name.
   * The key algorithm {@link AlgorithmID#ecdsa} is written as the signature
   * algorithm ecdsa-with-SHA1, which "ECDSA" is.
   */
  public void sign(AlgorithmID algorithm, PrivateKey issuerKey)
      throws InvalidKeyException, NoSuchAlgorithmException, CertificateException {
    AlgorithmID written = algorithm.getAlgorithm().getValue().equals(
        AlgorithmID.ecdsa.getAlgorithm().getValue()) ? AlgorithmID.ecdsaWithSHA1 : algorithm;
    AlgorithmIdentifier signatureAlgorithm = AlgorithmIdentifier.getInstance(DerCoder.encode(written.toASN1Object()));
    tbsGenerator_.setSignature(signatureAlgorithm);
    Signature signature = Signature.getInstance(algorithm.getName());
    signature.initSign(issuerKey);
    try {
      TBSCertificate tbs = tbsGenerator_.generateTBSCertificate();
      signature.update(tbs.getEncoded(ASN1Encoding.DER));
      certificate_ = new Certificate(tbs, signatureAlgorithm, new DERBitString(signature.sign()));
    } catch (IllegalStateException | IOException | SignatureException ex) {
      throw new CertificateException("Cannot sign certificate: " + ex.getMessage());
    }
  }

  /**
   * Writes the DER encoded certificate.
   */
  public void writeTo(OutputStream os) throws IOException {
    os.write(certificate_.getEncoded(ASN1Encoding.DER));
  }

  /**
   * Verifies the signature with the certificate's own public key.
   * @throws SignatureException if the signature is not valid
   */
  public void verify()
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
    AlgorithmID algorithm = toAlgorithmID(certificate_.getSignatureAlgorithm());
    Signature signature = Signature.getInstance(algorithm.getName());
    signature.initVerify(getPublicKey());
    try {
      signature.update(certificate_.getTBSCertificate().getEncoded(ASN1Encoding.DER));
    } catch (IOException ex) {
      throw new CertificateException(ex.getMessage());
    }
    if (!signature.verify(certificate_.getSignature().getOctets())) {
      throw new SignatureException("Certificate signature does not verify");
    }
  }

  /**
   * Rebuilds the subject's public key through the KeyFactory of its algorithm's JCA name.
   */
  private PublicKey getPublicKey() throws CertificateException, NoSuchAlgorithmException, InvalidKeyException {
    SubjectPublicKeyInfo spki = certificate_.getSubjectPublicKeyInfo();
    try {
      KeyFactory keyFactory = KeyFactory.getInstance(toAlgorithmID(spki.getAlgorithm()).getName());
      return keyFactory.generatePublic(new X509EncodedKeySpec(spki.getEncoded(ASN1Encoding.DER)));
    } catch (InvalidKeySpecException | IOException ex) {
      throw new InvalidKeyException("Cannot decode public key: " + ex.getMessage());
    }
  }

  private static AlgorithmID toAlgorithmID(AlgorithmIdentifier algorithm) throws CertificateException {
    try {
      return new AlgorithmID(DerCoder.decode(algorithm.getEncoded(ASN1Encoding.DER)));
    } catch (CodingException | IOException ex) {
      throw new CertificateException("Cannot decode algorithm: " + ex.getMessage());
    }
  }

  public String toString() {
    if (certificate_ == null) {
      return "X509Certificate (not signed)";
    }
    TBSCertificate tbs = certificate_.getTBSCertificate();
    StringBuffer sb = new StringBuffer();
    sb.append("Subject: ").append(tbs.getSubject());
    sb.append("\nIssuer: ").append(tbs.getIssuer());
    sb.append("\nValid not before: ").append(tbs.getStartDate().getDate());
    sb.append("\nValid not after: ").append(tbs.getEndDate().getDate());
    sb.append("\nSerial number: ").append(tbs.getSerialNumber().getValue());
    sb.append("\nPublic key: ");
    try {
      sb.append(getPublicKey());
    } catch (GeneralSecurityException ex) {
      sb.append("(cannot decode: ").append(ex.getMessage()).append(")");
    }
    return sb.toString();
  }
}
