/*
 * Signs and verifies one byte through the JCA after the provider is registered with speed-ups
 * switched off. It then checks that the key's curve, its field factory and the shared point codec
 * are the plain variants.
 */
package iaik.security.ecc.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.util.PointCoDec;
import iaik.security.ecc.util.PointFormatter;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

/** Runs in a JVM of its own: speed-ups are switched off before any field or curve exists. */
public class NoSpeedUpTest {

  @Test
  public void providerWithoutSpeedUps() throws Exception {
    ECCProvider.addAsProvider(false);
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
    // The named P-192 parameters go in as the parameter spec, so the generated key lies on that
    // curve.
    kpg.initialize(ECCParameterFactory.getInstance().getParameterByName("P-192"));
    KeyPair kp = kpg.generateKeyPair();
    Signature s = Signature.getInstance("ECDSA");
    s.initSign(kp.getPrivate());
    s.update(new byte[] { 42 });
    byte[] sig = s.sign();
    s.initVerify(kp.getPublic());
    // The same byte is fed again after initVerify, because verify checks only the data passed
    // since the last init.
    s.update(new byte[] { 42 });
    assertTrue(s.verify(sig));
    EllipticCurve curve = ((ECPublicKey)kp.getPublic()).getW().getCurve();
    assertEquals("PrimeProjectiveCurve", curve.getClass().getSimpleName());
    assertEquals("SimplePrimeFieldFactory", curve.getField().getFieldFactory().getClass().getSimpleName());
    // Only the uncompressed form must be offered by the codec once speed-ups are off.
    assertEquals(PointCoDec.UNCOMPRESSED,
        PointFormatter.getInstance().getPointCodec().getSupportedCompressions());
  }
}
