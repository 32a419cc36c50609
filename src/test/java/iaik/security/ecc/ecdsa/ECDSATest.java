/*
 * Exercises the ECDSA key pair generator, the ECDSA and RawECDSA signature engines and the key
 * factory through the JCA lookup methods, after a one-time setup in demo.CreateCert.init. The
 * tests cover signing and tampering, the RawECDSA engine's reset between uses, refusal of bad
 * initialize arguments, key round trips through encodings and specs, and decoding of a PKCS#8 key
 * produced by another tool. The private verify helper builds a fresh Signature for every call, so
 * no check carries data or mode over from an earlier one.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class ECDSATest {

  /**
   * getBytes uses the platform charset, but the same array is both signed and verified, so the
   * exact bytes never matter.
   */
  private static final byte[] DATA = "Data to be signed".getBytes();

  /**
   * Runs once before any test in the class, so every getInstance lookup below happens after that
   * setup.
   */
  @BeforeClass
  public static void init() {
    demo.CreateCert.init();
  }

  @Test
  public void simpleSignatureDemo() {
    assertTrue(new demo.SimpleSignature().runDemo());
  }

  @Test
  public void rawEcdsaDemo() {
    assertTrue(new demo.RawECDSA().runDemo());
  }

  /** A key pair from initialize(192) signs; a changed message or signature fails. */
  @Test
  public void changedMessageOrSignatureFails() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
    // The generator is set up by key size alone; badInitializeThrows shows that a size such as 200
    // is refused.
    kpg.initialize(192);
    KeyPair kp = kpg.generateKeyPair();
    // Both engines get the same three checks: the signature verifies, one flipped data bit fails,
    // and one flipped signature bit fails.
    for (String alg : new String[] { "ECDSA", "RawECDSA" }) {
      Signature s = Signature.getInstance(alg);
      s.initSign(kp.getPrivate());
      s.update(DATA);
      byte[] sig = s.sign();
      assertTrue(alg, verify(alg, kp.getPublic(), DATA, sig));
      byte[] data = DATA.clone();
      // XOR with 1 flips only the lowest bit of the first byte, the smallest possible change to
      // the message.
      data[0] ^= 1;
      assertFalse(alg, verify(alg, kp.getPublic(), data, sig));
      // the last byte belongs to s, so the DER stays valid
      sig[sig.length - 1] ^= 1;
      assertFalse(alg, verify(alg, kp.getPublic(), DATA, sig));
    }
    // ECDSA signs the SHA-1 digest as RawECDSA signs its data
    Signature s = Signature.getInstance("ECDSA");
    s.initSign(kp.getPrivate());
    s.update(DATA);
    byte[] digest = MessageDigest.getInstance("SHA-1").digest(DATA);
    // RawECDSA verifies the ECDSA signature of DATA when it is given the SHA-1 digest of DATA, so
    // the two engines share a signature format and differ only in hashing.
    assertTrue(verify("RawECDSA", kp.getPublic(), digest, s.sign()));
  }

  /** After sign and verify, also a verify that fails on r = 0, the instance starts with no data. */
  @Test
  public void rawEcdsaStartsAfreshAfterEachUse() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
    kpg.initialize(192);
    KeyPair kp = kpg.generateKeyPair();
    Signature s = Signature.getInstance("RawECDSA");
    s.initSign(kp.getPrivate());
    s.update(DATA);
    // The first signature is dropped; the second sign must cover only the second update, or the
    // verifies below would fail.
    s.sign();
    s.update(DATA);
    byte[] sig = s.sign();
    // The same instance is switched to verify mode with the public key.
    s.initVerify(kp.getPublic());
    s.update(DATA);
    // The invalid signature must give false rather than an exception, and it must still clear the
    // buffered DATA.
    assertFalse(s.verify(new byte[] { 0x30, 6, 2, 1, 0, 2, 1, 1 }));
    // Two rounds are needed: the second round only passes if the first verify emptied the buffer.
    for (int i = 0; i < 2; i++) {
      s.update(DATA);
      assertTrue(s.verify(sig));
    }
  }

  private static boolean verify(String alg, PublicKey key, byte[] data, byte[] sig)
      throws Exception {
    Signature s = Signature.getInstance(alg);
    s.initVerify(key);
    s.update(data);
    return s.verify(sig);
  }

  @Test
  public void badInitializeThrows() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
    try {
      // 200 is not a supported size; the int overload of initialize reports this with the
      // unchecked InvalidParameterException.
      kpg.initialize(200);
      fail();
    } catch (InvalidParameterException ex) {
    }
    try {
      // Whatever getParameterByName returns for an unknown name, initialize must refuse it with
      // InvalidAlgorithmParameterException.
      kpg.initialize(ECCParameterFactory.getInstance().getParameterByName("no-such-curve"));
      fail();
    } catch (InvalidAlgorithmParameterException ex) {
    }
  }

  /**
   * Keys survive the key factory through their encodings and their specs; the keys made from
   * specs have no OID, so their encodings carry explicit parameters.
   */
  @Test
  public void keyFactoryRoundTrips() throws Exception {
    // One prime curve and one binary curve, so both field types pass through the key factory.
    for (String curve : new String[] { "P-192", "B-163" }) {
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
      kpg.initialize(ECCParameterFactory.getInstance().getParameterByName(curve));
      KeyPair kp = kpg.generateKeyPair();
      KeyFactory kf = KeyFactory.getInstance("ECDSA");

      PublicKey pub = kp.getPublic();
      // A round trip of the X.509 encoding must give a key equal to the original.
      assertEquals(curve, pub, kf.generatePublic(kf.getKeySpec(pub, X509EncodedKeySpec.class)));
      // The spec route keeps the point and the curve but drops the OID, so equals has to ignore
      // whether parameters are named.
      PublicKey explicit = kf.generatePublic(kf.getKeySpec(pub, ECDSAPublicKeySpec.class));
      assertEquals(curve, pub, explicit);
      assertNull(((ECPublicKey)explicit).getParameter().getOID());
      assertEquals(curve, pub, kf.generatePublic(new X509EncodedKeySpec(explicit.getEncoded())));

      PrivateKey priv = kp.getPrivate();
      // The private key is compared through its PKCS#8 encoding, byte for byte.
      assertArrayEquals(curve, priv.getEncoded(),
          kf.generatePrivate(kf.getKeySpec(priv, PKCS8EncodedKeySpec.class)).getEncoded());
      // fromSpec has no OID, so its PKCS#8 encoding holds explicit parameters, and decoding it
      // must restore both s and the parameter.
      PrivateKey fromSpec = kf.generatePrivate(kf.getKeySpec(priv, ECDSAPrivateKeySpec.class));
      ECPrivateKey decoded =
          (ECPrivateKey)kf.generatePrivate(new PKCS8EncodedKeySpec(fromSpec.getEncoded()));
      assertEquals(curve, ((ECPrivateKey)priv).getS(), decoded.getS());
      assertEquals(curve, ((ECPrivateKey)priv).getParameter(), decoded.getParameter());

      // the decoded keys work together
      Signature s = Signature.getInstance("ECDSA");
      // Signing with the decoded private key and verifying with a public key decoded from explicit
      // parameters shows that both decodings are usable.
      s.initSign(decoded);
      s.update(DATA);
      assertTrue(curve, verify("ECDSA", kf.generatePublic(
          new X509EncodedKeySpec(explicit.getEncoded())), DATA, s.sign()));
    }
  }

  /** A P-256 key that openssl wrote as PKCS#8, with SEC 1's [1] publicKey field. */
  @Test
  public void opensslPkcs8KeyDecodes() throws Exception {
    // toByteArray gives the DER bytes unchanged, because the leading 0x30 byte has its top bit
    // clear and so needs no extra sign byte.
    byte[] der = new BigInteger("308187020100301306072a8648ce3d020106082a8648ce3d030107046d306b"
        + "0201010420e482442f1366dea8a444b1b78cd10536635253193c717d54785e5f617c994a5da14403420004"
        + "74ab8dd4d9dc24fa7a09d767ef343346df2ecd1c34778b6272db7e63580813bf8b9e88cc8e06ad92ee7cd9"
        + "4f105a7010fa3fa9e4009bb33a9b0e5d0508a9dc40", 16).toByteArray();
    ECPrivateKey key = (ECPrivateKey)KeyFactory.getInstance("ECDSA")
        .generatePrivate(new PKCS8EncodedKeySpec(der));
    assertEquals(new BigInteger(
        "e482442f1366dea8a444b1b78cd10536635253193c717d54785e5f617c994a5d", 16), key.getS());
    // The decoded parameter must carry the named curve's OID.
    assertEquals("1.2.840.10045.3.1.7", key.getParameter().getOID());
  }
}
