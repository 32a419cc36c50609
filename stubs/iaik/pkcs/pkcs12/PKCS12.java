package iaik.pkcs.pkcs12;

import iaik.pkcs.PKCSException;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.bc.BcDefaultDigestProvider;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilderProvider;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;

/**
 * Stand-in for the outside PKCS library: a PKCS#12 PFX holding one private key
 * and its certificates. {@link #encrypt(char[])} stores the key as a PKCS#8
 * shrouded key bag and the certificates in password-encrypted data (both
 * pbeWithSHAAnd3-KeyTripleDES-CBC), and MACs the whole with HMAC-SHA1.
 * The PFX work is handed on to BouncyCastle's lightweight PKCS#12 builders and
 * readers; the private key is rebuilt through the JCA KeyFactory "ECDSA".
 */
public class PKCS12 {

  private KeyBag keyBag_;
  private CertificateBag[] certificateBags_;
  /** whether the certificates are stored without encryption */
  private boolean onlyKeyEncrypted_;
  /** the PFX, after encrypt or parsing */
  private PKCS12PfxPdu pfx_;

  /**
   * @param onlyKeyEncrypted if true, the certificates are stored without encryption
   */
  public PKCS12(KeyBag keyBag, CertificateBag[] certificateBags, boolean onlyKeyEncrypted) {
    keyBag_ = keyBag;
    certificateBags_ = certificateBags;
    onlyKeyEncrypted_ = onlyKeyEncrypted;
  }

  /**
   * Reads a DER encoded PFX; {@link #decrypt(char[])} recovers its contents.
   */
  public PKCS12(InputStream is) throws IOException, PKCSException {
    try {
      pfx_ = new PKCS12PfxPdu(Pfx.getInstance(new ASN1InputStream(is).readObject()));
    } catch (RuntimeException ex) {
      throw new PKCSException("No PKCS#12 PFX: " + ex);
    }
  }

  /**
   * Builds the PFX: encrypts the key and (unless onlyKeyEncrypted) the certificates
   * with the password, and MACs it with the password.
   */
  public void encrypt(char[] password) throws PKCSException {
    try {
      PKCS12SafeBagBuilder keyBuilder = new PKCS12SafeBagBuilder(
        PrivateKeyInfo.getInstance(keyBag_.getPrivateKey().getEncoded()), encryptor(password));
      PKCS12SafeBag[] certificates = new PKCS12SafeBag[certificateBags_.length];
      for (int i = 0; i < certificates.length; i++) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        certificateBags_[i].getCertificate().writeTo(os);
        certificates[i] = addAttributes(new PKCS12SafeBagBuilder(Certificate.getInstance(os.toByteArray())),
          certificateBags_[i]);
      }
      PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
      builder.addData(addAttributes(keyBuilder, keyBag_));
      if (onlyKeyEncrypted_) {
        for (int i = 0; i < certificates.length; i++) {
          builder.addData(certificates[i]);
        }
      } else {
        builder.addEncryptedData(encryptor(password), certificates);
      }
      pfx_ = builder.build(new BcPKCS12MacCalculatorBuilder(), password);
    } catch (IOException | RuntimeException | org.bouncycastle.pkcs.PKCSException ex) {
      throw new PKCSException("Cannot build PKCS#12: " + ex);
    }
  }

  private static OutputEncryptor encryptor(char[] password) {
    return new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
      new CBCBlockCipher(new DESedeEngine())).build(password);
  }

  private static PKCS12SafeBag addAttributes(PKCS12SafeBagBuilder builder, Attributes attributes) {
    if (attributes.friendlyName_ != null) {
      builder.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute, new DERBMPString(attributes.friendlyName_));
    }
    if (attributes.localKeyID_ != null) {
      builder.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute, new DEROctetString(attributes.localKeyID_));
    }
    return builder.build();
  }

  /**
   * Writes the DER encoded PFX.
   */
  public void writeTo(OutputStream os) throws IOException {
    os.write(pfx_.getEncoded(ASN1Encoding.DER));
  }

  /**
   * Checks the MAC with the password.
   * @return false if the MAC doesn't match, e.g. for a wrong password
   */
  public boolean verify(char[] password) throws PKCSException {
    try {
      return pfx_.hasMac()
        && pfx_.isMacValid(new BcPKCS12MacCalculatorBuilderProvider(BcDefaultDigestProvider.INSTANCE), password);
    } catch (org.bouncycastle.pkcs.PKCSException ex) {
      throw new PKCSException("Cannot check the MAC: " + ex.getMessage());
    }
  }

  /**
   * Decrypts the PFX with the password into the key bag and the certificate bags.
   */
  public void decrypt(char[] password) throws PKCSException {
    InputDecryptorProvider decryptor = new BcPKCS12PBEInputDecryptorProviderBuilder().build(password);
    List<CertificateBag> certificateBags = new ArrayList<CertificateBag>();
    try {
      ContentInfo[] contents = pfx_.getContentInfos();
      for (int i = 0; i < contents.length; i++) {
        PKCS12SafeBag[] bags = contents[i].getContentType().equals(PKCSObjectIdentifiers.encryptedData)
          ? new PKCS12SafeBagFactory(contents[i], decryptor).getSafeBags()
          : new PKCS12SafeBagFactory(contents[i]).getSafeBags();
        for (int j = 0; j < bags.length; j++) {
          Attributes attributes;
          if (bags[j].getType().equals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag)) {
            PrivateKeyInfo info = ((PKCS8EncryptedPrivateKeyInfo)bags[j].getBagValue()).decryptPrivateKeyInfo(decryptor);
            // This stub rebuilds private keys only through the JCA KeyFactory "ECDSA". A shrouded
            // key of another algorithm, or a JVM without a provider of that name, therefore ends
            // in PKCSException, while a general PKCS#12 reader takes keys of any algorithm.
            keyBag_ = new KeyBag(KeyFactory.getInstance("ECDSA").generatePrivate(
              new PKCS8EncodedKeySpec(info.getEncoded(ASN1Encoding.DER))), null, null);
            attributes = keyBag_;
          } else if (bags[j].getType().equals(PKCSObjectIdentifiers.certBag)) {
            byte[] encoded = ((X509CertificateHolder)bags[j].getBagValue()).getEncoded();
            CertificateBag certificateBag = new CertificateBag(new X509Certificate(new ByteArrayInputStream(encoded)));
            certificateBags.add(certificateBag);
            attributes = certificateBag;
          } else {
            // Every bag other than a shrouded key bag or a certificate bag is dropped here without
            // notice. PKCS#12 also defines plain key bags, CRL bags and secret bags, and this stub
            // keeps none of their contents or attributes.
            continue;
          }
          Attribute[] bagAttributes = bags[j].getAttributes();
          for (int k = 0; bagAttributes != null && k < bagAttributes.length; k++) {
            if (bagAttributes[k].getAttrType().equals(PKCS12SafeBag.friendlyNameAttribute)) {
              attributes.friendlyName_ = DERBMPString.getInstance(bagAttributes[k].getAttrValues().getObjectAt(0)).getString();
            } else if (bagAttributes[k].getAttrType().equals(PKCS12SafeBag.localKeyIdAttribute)) {
              attributes.localKeyID_ = ASN1OctetString.getInstance(bagAttributes[k].getAttrValues().getObjectAt(0)).getOctets();
            }
          }
        }
      }
    } catch (IOException | GeneralSecurityException | RuntimeException | org.bouncycastle.pkcs.PKCSException ex) {
      throw new PKCSException("Cannot decrypt PKCS#12: " + ex);
    }
    certificateBags_ = certificateBags.toArray(new CertificateBag[0]);
  }

  public KeyBag getKeyBag() {
    return keyBag_;
  }

  public CertificateBag[] getCertificateBags() {
    return certificateBags_;
  }
}
