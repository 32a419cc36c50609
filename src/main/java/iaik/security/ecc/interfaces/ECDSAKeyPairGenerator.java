package iaik.security.ecc.interfaces;

import java.security.SecureRandom;

/**
 * Interface for the keypairgeneration,
 * simply the initialize-Method
 */
public interface ECDSAKeyPairGenerator {
	/**
	 * Initialize the generator with parameters
	 * @param params the parameter
	 * @param sr the secure random to use
	 */
	void initialize(
			ECDSAParams params,
			SecureRandom sr);
}
