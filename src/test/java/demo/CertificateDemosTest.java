package demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.SignatureException;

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

  /** The MAC check fails for a wrong password. */
  @Test
  public void wrongPasswordFailsMac() throws Exception {
    PKCS12Demo demo = new PKCS12Demo();
    KeyPair kp = demo.generateKeyPair("P-192");
    PKCS12 p12 = demo.createPKCS12(demo.createCertificate(kp), kp);
    assertFalse(p12.verify("wrong password".toCharArray()));
  }
}
