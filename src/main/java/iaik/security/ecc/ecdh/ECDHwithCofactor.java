package iaik.security.ecc.ecdh;

import iaik.security.ecc.interfaces.ECDSAParams;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

/**
 * Elliptic curve Diffie-Hellman key agreement with cofactor multiplication:
 * the private value s is first multiplied by the cofactor k, mod the order r.
 */
public class ECDHwithCofactor extends ECDH {

	/**
	 * Initializes the key agreement with the own private key and multiplies
	 * its private value by the cofactor
	 *
	 * @param key the own private key (an ECPrivateKey)
	 * @param random unused
	 *
	 * @exception InvalidKeyException if the key is no ECPrivateKey
	 */
	protected void engineInit(Key key, SecureRandom random)
		throws
			InvalidKeyException {
		super.engineInit(key, random);
		ECDSAParams p = privateKey_.getParameter();
		s_ = s_.multiply(p.getK()).mod(p.getR());
	}
}
