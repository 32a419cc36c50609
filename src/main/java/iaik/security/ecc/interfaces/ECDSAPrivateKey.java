package iaik.security.ecc.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * General Interface for the private key in ECDSA context.
 * Adds the private value s.
 */
public interface ECDSAPrivateKey
	extends ECDSAKey, PrivateKey {
	
	/**
	 * Getter
	 * @return the private value s
	 */
	BigInteger getS();

}
