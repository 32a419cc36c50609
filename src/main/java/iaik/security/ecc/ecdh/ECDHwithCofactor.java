package iaik.security.ecc.ecdh;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

/**
 * Elliptic curve Diffie-Hellman key agreement with cofactor multiplication:
 * the private value s is first multiplied by the cofactor k. It is not
 * reduced mod the order r, which would undo the multiplication for a point
 * with a part of small order; the curve's multiply reduces mod its full
 * order k*r only.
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
		s_ = s_.multiply(privateKey_.getParameter().getK());
	}
}
