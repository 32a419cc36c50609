package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The certificate and PKCS#12 jobs of demo.CreateCert and demo.PKCS12Demo
 * (they write test.der and test.p12 into the working directory).
 */
public class CertificateDemosTest {

  @BeforeClass
  public static void init() {
    CreateCert.init();
  }

  /** Creates, signs, writes, re-reads and verifies a self-signed certificate. */
  @Test
  public void createCertDemo() {
    assertTrue(new CreateCert().runDemo());
  }

  /**
   * The JDK reads the certificate and its SunEC provider verifies it, on P-256 (SunEC has no
   * P-192): the signature algorithm is ecdsa-with-SHA1.
   */
  @Test
  public void jdkVerifiesCertificate() throws Exception {
    assertTrue(new CreateCert("P-256").runDemo());
    java.security.cert.X509Certificate cert;
    try (FileInputStream is = new FileInputStream("test.der")) {
      cert = (java.security.cert.X509Certificate)CertificateFactory.getInstance("X.509")
          .generateCertificate(is);
    }
    assertEquals("1.2.840.10045.4.1", cert.getSigAlgOID());
    cert.verify(cert.getPublicKey(), "SunEC");
  }

  /** A certificate whose signed part was changed after signing fails verify. */
  @Test
  public void changedCertificateFailsVerify() throws Exception {
    CreateCert demo = new CreateCert();
    X509Certificate cert = demo.createCertificate(demo.generateKeyPair("P-192"));
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    cert.writeTo(os);
    byte[] der = os.toByteArray();
    // "Example Org" -> "Example Orh" in the subject, which the signature covers
    String text = new String(der, "ISO-8859-1");
    der[text.lastIndexOf("Example Org") + 10]++;
    X509Certificate changed = new X509Certificate(new ByteArrayInputStream(der));
    try {
      changed.verify();
      fail("changed certificate verified");
    } catch (SignatureException expected) {
    }
  }

  /** Writes an encrypted PKCS#12 file, parses it, checks its MAC and decrypts key and certificate. */
  @Test
  public void pkcs12Demo() {
    assertTrue(new PKCS12Demo().runDemo());
  }
}
