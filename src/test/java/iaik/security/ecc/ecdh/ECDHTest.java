package iaik.security.ecc.ecdh;

import static org.junit.Assert.*;

import demo.CreateCert;
import demo.ECDHDemo;
import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.ecdsa.ECPrivateKey;
import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.util.PointCoDec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.KeyAgreement;

import org.junit.BeforeClass;
import org.junit.Test;

public class ECDHTest {

	@BeforeClass
	public static void setUp() {
		CreateCert.init();
	}

	private static KeyPair keyPair(String curve) throws Exception {
		ECDSAKeyPairGeneratorImpl g = (ECDSAKeyPairGeneratorImpl)KeyPairGenerator.getInstance("ECDSA");
		g.initialize(ECCParameterFactory.getInstance().getParameterByName(curve));
		return g.generateKeyPair();
	}

	private static byte[] agree(String alg, KeyPair own, KeyPair other) throws Exception {
		KeyAgreement k = KeyAgreement.getInstance(alg);
		k.init(own.getPrivate());
		k.doPhase(other.getPublic(), true);
		return k.generateSecret();
	}

	@Test
	public void demo() {
		assertTrue(new ECDHDemo().runDemo());
	}

	/**
	 * B-163 has cofactor 2: both parties agree, and a part of order 2 in the other party's point,
	 * T = (0, sqrt(b)), is multiplied away. With s = (r + 1) / 2, 2s mod r would be 1 and keep T.
	 */
	@Test
	public void cofactorAgreement() throws Exception {
		KeyPair a = keyPair("B-163"), b = keyPair("B-163");
		byte[] sa = agree("ECDHwithCofactor", a, b);
		KeyAgreement k = KeyAgreement.getInstance("ECDHwithCofactor");
		k.init(b.getPrivate());
		k.doPhase(a.getPublic(), true);
		byte[] buf = new byte[22];
		assertEquals(21, k.generateSecret(buf, 1));
		assertArrayEquals(sa, java.util.Arrays.copyOfRange(buf, 1, 22));

		ECDSAParams p = ((ECPublicKey)a.getPublic()).getParameter();
		// T from its compressed encoding: x = 0 decompresses to y = sqrt(b)
		byte[] t = new byte[22];
		t[0] = PointCoDec.PC_COMPRESSED;
		ECPoint w = ((ECPublicKey)b.getPublic()).getW();
		w.addPoint(new ECPoint(t, p.getG().getCurve()));
		KeyPair own = new KeyPair(null, new ECPrivateKey(p, p.getR().add(BigInteger.ONE).shiftRight(1)));
		assertArrayEquals(agree("ECDHwithCofactor", own, b),
			agree("ECDHwithCofactor", own, new KeyPair(new ECPublicKey(p, w), null)));
		// T alone: h*s*T is the point at infinity
		try {
			agree("ECDHwithCofactor", own,
				new KeyPair(new ECPublicKey(p, new ECPoint(t, p.getG().getCurve())), null));
			fail();
		} catch (InvalidKeyException e) {
		}
	}

	/** Wrong key, a second phase and an infinite shared point are refused. */
	@Test
	public void refused() throws Exception {
		KeyPair a = keyPair("P-192");
		KeyAgreement k = KeyAgreement.getInstance("ECDH", "IAIK_ECC");
		try {
			k.init(a.getPublic());
			fail();
		} catch (InvalidKeyException e) {
		}
		k.init(a.getPrivate());
		try {
			k.doPhase(a.getPublic(), false);
			fail();
		} catch (IllegalStateException e) {
		}
		ECDSAParams p = ((ECPublicKey)a.getPublic()).getParameter();
		ECPoint inf = new ECPoint(new byte[] { 0 }, p.getG().getCurve());
		try {
			k.doPhase(new ECPublicKey(p, inf), true);
			fail();
		} catch (InvalidKeyException e) {
		}
	}
}
