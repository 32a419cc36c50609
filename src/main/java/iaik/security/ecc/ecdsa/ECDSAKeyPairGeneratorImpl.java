package iaik.security.ecc.ecdsa;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.interfaces.ECDSAKeyPairGenerator;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.random.SecRandom;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Generates ECDSA key pairs: a private value s in 1..r-1 and the public
 * point W = s*G. It is initialized with domain parameters, a parameter set,
 * or the field size of a named prime curve.
 */
public class ECDSAKeyPairGeneratorImpl
	extends KeyPairGenerator
	implements ECDSAKeyPairGenerator {

	/**
	 * The domain parameters
	 */
	protected ECDSAParams params_;
	/**
	 * Internal random num generator
	 */
	protected SecureRandom secureRandom_;

	/**
	 * Constructor
	 */
	public ECDSAKeyPairGeneratorImpl() {
		super("ECDSA");
	}

	/**
	 * Initializes the generator with domain parameters
	 * @param params the parameter
	 * @param sr the secure random to use, or null for the default
	 */
	public void initialize(ECDSAParams params, SecureRandom sr) {
		params_ = params;
		secureRandom_ = sr;
	}

	/**
	 * Initializes the generator with a parameter set
	 * @param params the parameter set, an ECCParameterSpec
	 * @param sr the secure random to use, or null for the default
	 * @exception InvalidAlgorithmParameterException if params is no
	 *            ECCParameterSpec (for example null) or unusable
	 */
	public void initialize(AlgorithmParameterSpec params, SecureRandom sr)
		throws
			InvalidAlgorithmParameterException {
		if (!(params instanceof ECCParameterSpec)) {
			throw new InvalidAlgorithmParameterException(
				"An ECCParameterSpec is required");
		}
		try {
			initialize(new ECDSAParameter((ECCParameterSpec)params), sr);
		} catch (ECCException ex) {
			throw new InvalidAlgorithmParameterException(ex.toString());
		}
	}

	/**
	 * Initializes the generator with the named prime curve of the given field
	 * size: P-192, P-224, prime239v1, P-256, P-384 or P-521.
	 * @param keysize the field size in bits
	 * @param sr the secure random to use, or null for the default
	 * @exception InvalidParameterException for any other size
	 */
	public void initialize(int keysize, SecureRandom sr) {
		String name;
		switch (keysize) {
			case 192: name = "P-192"; break;
			case 224: name = "P-224"; break;
			case 239: name = "prime239v1"; break;
			case 256: name = "P-256"; break;
			case 384: name = "P-384"; break;
			case 521: name = "P-521"; break;
			default:
				throw new InvalidParameterException(
					"Unsupported key size " + keysize);
		}
		try {
			initialize(new ECDSAParameter(
				ECCParameterFactory.getInstance().getParameterByName(name)), sr);
		} catch (ECCException ex) {
			throw new InvalidParameterException(ex.toString());
		}
	}

	/**
	 * Generates a key pair
	 * @return the ECPublicKey and ECPrivateKey
	 */
	public KeyPair generateKeyPair() {
		if (secureRandom_ == null) {
			secureRandom_ = SecRandom.getDefault();
		}
		BigInteger r = params_.getR();
		BigInteger s;
		// s is drawn with r's bit length until it lies in 1..r-1
		do {
			s = new BigInteger(r.bitLength(), secureRandom_);
		} while (s.signum() == 0 || s.compareTo(r) >= 0);
		// Multiplying a clone keeps the domain base point G unchanged.
		ECPoint w = (ECPoint)params_.getG().clone();
		w.multiply(s);
		return new KeyPair(
			new ECPublicKey(params_, w),
			new ECPrivateKey(params_, s));
	}
}
