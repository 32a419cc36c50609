package iaik.security.ecc.interfaces;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.security.PublicKey;

/**
 * General Interface for the Public Key, the value W is
 * added now
 */
public interface ECDSAPublicKey
	extends PublicKey, ECDSAKey {

	/**
	 * Getter
	 * @return publicval
	 */
	ECPoint getW();
}
