package iaik.security.ecc.ecdh;

import iaik.security.ecc.ecdsa.ECPrivateKey;
import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Elliptic curve Diffie-Hellman key agreement. The shared secret is the
 * affine x coordinate of s*W, with s the own private value and W the other
 * party's public point, as an octet string of the field's byte length.
 * There is only one phase.
 */
public class ECDH extends KeyAgreementSpi {

	/**
	 * The own private key
	 */
	protected ECPrivateKey privateKey_;
	/**
	 * The private value the other party's point is multiplied with
	 */
	protected BigInteger s_;
	/**
	 * The secret computed by the last phase
	 */
	private byte[] secret_;

	/**
	 * Initializes the key agreement with the own private key
	 *
	 * @param key the own private key (an ECPrivateKey)
	 * @param random unused
	 *
	 * @exception InvalidKeyException if the key is no ECPrivateKey
	 */
	protected void engineInit(Key key, SecureRandom random)
		throws
			InvalidKeyException {
		if (!(key instanceof ECPrivateKey)) {
			throw new InvalidKeyException(
				"Wrong key type (an instance of ECPrivateKey required!)");
		}
		privateKey_ = (ECPrivateKey)key;
		s_ = privateKey_.getS();
		secret_ = null;
	}

	/**
	 * Initializes the key agreement with the own private key; there are no
	 * parameters
	 *
	 * @param key the own private key (an ECPrivateKey)
	 * @param params must be null
	 * @param random unused
	 */
	protected void engineInit(
			Key key,
			AlgorithmParameterSpec params,
			SecureRandom random)
		throws
			InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (params != null) {
			throw new InvalidAlgorithmParameterException(
				"No parameters supported");
		}
		engineInit(key, random);
	}

	/**
	 * Computes the shared secret from the other party's public key
	 *
	 * @param key the other party's public key (an ECPublicKey)
	 * @param lastPhase has to be true, there is only one phase
	 *
	 * @return null, no intermediate key
	 */
	protected Key engineDoPhase(Key key, boolean lastPhase)
		throws
			InvalidKeyException,
			IllegalStateException {
		if (privateKey_ == null) {
			throw new IllegalStateException("Not initialized");
		}
		if (!lastPhase) {
			throw new IllegalStateException("ECDH has only one phase");
		}
		if (!(key instanceof ECPublicKey)) {
			throw new InvalidKeyException(
				"Wrong key type (an instance of ECPublicKey required!)");
		}
		// getW returns a copy, so the in-place multiply leaves the key unchanged.
		ECPoint p = ((ECPublicKey)key).getW();
		p.multiply(s_);
		if (p.isInfinity()) {
			throw new InvalidKeyException("Shared point is the point at infinity");
		}
		secret_ = p.getCoordinates().toAffine().getX().toByteArray();
		return null;
	}

	/**
	 * Returns the shared secret and resets it, so a new phase is needed
	 * for the next one
	 *
	 * @return the x coordinate of the shared point
	 */
	protected byte[] engineGenerateSecret()
		throws
			IllegalStateException {
		if (secret_ == null) {
			throw new IllegalStateException("Key agreement not completed");
		}
		byte[] ret = secret_;
		secret_ = null;
		return ret;
	}

	/**
	 * Writes the shared secret into the given buffer
	 *
	 * @return the number of bytes written
	 */
	protected int engineGenerateSecret(byte[] sharedSecret, int offset)
		throws
			IllegalStateException,
			ShortBufferException {
		if (secret_ == null) {
			throw new IllegalStateException("Key agreement not completed");
		}
		if (sharedSecret.length - offset < secret_.length) {
			throw new ShortBufferException("Buffer too short");
		}
		byte[] ret = engineGenerateSecret();
		System.arraycopy(ret, 0, sharedSecret, offset, ret.length);
		return ret.length;
	}

	/**
	 * Returns the shared secret as a SecretKey of the given algorithm
	 *
	 * @param algorithm the name of the secret key's algorithm
	 * @return the secret key
	 */
	protected SecretKey engineGenerateSecret(String algorithm)
		throws
			IllegalStateException {
		return new SecretKeySpec(engineGenerateSecret(), algorithm);
	}
}
