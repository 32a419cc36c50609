/*
 * Round-trips curve points through the point codec in both forms. It also converts a DER ECDSA
 * signature to fixed-width r and s and back, and checks the lookup of exception texts.
 */
package iaik.security.ecc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

import demo.CreateCert;

public class EncodingTest {

  /** Encodes kG and -kG (their y bits differ) for a few k both ways and decodes them back. */
  private void roundTrip(String curve) throws Exception {
    PointCoDec codec = PointFormatter.getInstance().getPointCodec();
    ECPoint g = new ECDSAParameter(ECCParameterFactory.getInstance().getParameterByName(curve)).getG();
    // invert and addPoint below change p in place, so p is a clone and g stays the base point to
    // add.
    ECPoint p = (ECPoint)g.clone();
    for (int i = 0; i < 6; i++) {
      AffineCoordinate ac = (AffineCoordinate)p.getCoordinates().toAffine();
      byte[] plain = codec.encodePoint(ac, PointCoDec.UNCOMPRESSED);
      byte[] packed = codec.encodePoint(ac, PointCoDec.COMPRESSED);
      assertEquals(PointCoDec.PC_UNCOMPRESSED, plain[0]);
      // An uncompressed point is 1 + 2L bytes and a compressed one 1 + L, so for P-224 (L = 28)
      // that is 57 and 57 / 2 + 1 = 29.
      assertEquals(plain.length / 2 + 1, packed.length);
      assertEquals(ac, codec.decodePoint(plain, p.getCurve()));
      assertEquals(curve, ac, codec.decodePoint(packed, p.getCurve()));
      // Inverting, plus adding g after odd steps, walks G, -G, 2G, -2G, 3G, -3G, so both y bits
      // are met.
      p.invert();
      if (i % 2 == 1) {
        p.addPoint(g);
      }
    }
  }

  @Test
  public void pointsSurviveTheCodec() throws Exception {
    roundTrip("P-224");
    roundTrip("P-256");
    roundTrip("B-163");
  }

  @Test
  public void rawSignatureFormatVerifies() throws Exception {
    CreateCert.init();
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
    kpg.initialize(ECCParameterFactory.getInstance().getParameterByName("P-192"));
    KeyPair kp = kpg.generateKeyPair();
    Signature s = Signature.getInstance("ECDSA");
    s.initSign(kp.getPrivate());
    s.update(new byte[] { 1, 2, 3 });
    byte[] der = s.sign();

    // 24 bytes is the P-192 field width, so r and s each fill 24 bytes and the first half read
    // unsigned is r.
    byte[] rs = SignatureFormater.asn1toRawRS(der, 24);
    assertEquals(48, rs.length);
    SignatureFormater sf = new SignatureFormater(der);
    assertEquals(sf.getR(), new BigInteger(1, java.util.Arrays.copyOf(rs, 24)));
    byte[] back = SignatureFormater.rawRStoASN1(rs);
    // The DER bytes must come back exactly, not just an equal value, before they are verified
    // again.
    assertArrayEquals(der, back);
    s.initVerify(kp.getPublic());
    s.update(new byte[] { 1, 2, 3 });
    assertTrue(s.verify(back));
  }

  @Test
  public void exceptionTexts() {
    assertNotNull(ExceptionProperties.getDescription("SquareRoot.1"));
    assertNull(ExceptionProperties.getDescription("NoSuchKey.1"));
  }
}
