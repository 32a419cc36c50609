/*
 * Converts ECDSA keys to and from key specs. Generating a key picks the key class by the spec's
 * type: encoded specs go through the keys' decoding constructors, and ECDSA specs go through their
 * value constructors. Getting a spec does the reverse: it takes W or s, plus r, k and G, from the
 * key and its parameters, or it wraps the key's own encoding. Translating a key returns it
 * unchanged or rejects it.
 */
package iaik.security.ecc.ecdsa;

import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Key factory for ECDSA keys: converts ECPublicKey from and to
 * X509EncodedKeySpec and ECDSAPublicKeySpec, and ECPrivateKey from and to
 * PKCS8EncodedKeySpec and ECDSAPrivateKeySpec.
 */
public class ECDSAKeyFactory extends KeyFactorySpi {

	/**
	 * Creates a public key from an X509EncodedKeySpec or an ECDSAPublicKeySpec
	 */
	protected PublicKey engineGeneratePublic(KeySpec keySpec)
		throws
			InvalidKeySpecException {
		if (keySpec instanceof X509EncodedKeySpec) {
			try {
				return new ECPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
			} catch (InvalidKeyException ex) {
				// Only the message is kept; the InvalidKeyException is not chained as the cause.
				throw new InvalidKeySpecException(ex.getMessage());
			}
		}
		if (keySpec instanceof ECDSAPublicKeySpec) {
			return new ECPublicKey((ECDSAPublicKeySpec)keySpec);
		}
		throw new InvalidKeySpecException(
			"X509EncodedKeySpec or ECDSAPublicKeySpec required");
	}

	/**
	 * Creates a private key from a PKCS8EncodedKeySpec or an ECDSAPrivateKeySpec
	 */
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
		throws
			InvalidKeySpecException {
		if (keySpec instanceof PKCS8EncodedKeySpec) {
			try {
				return new ECPrivateKey(((PKCS8EncodedKeySpec)keySpec).getEncoded());
			} catch (InvalidKeyException ex) {
				throw new InvalidKeySpecException(ex.getMessage());
			}
		}
		if (keySpec instanceof ECDSAPrivateKeySpec) {
			return new ECPrivateKey((ECDSAPrivateKeySpec)keySpec);
		}
		throw new InvalidKeySpecException(
			"PKCS8EncodedKeySpec or ECDSAPrivateKeySpec required");
	}

	/**
	 * Returns the key spec of the requested class for an ECDSA key
	 */
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
		throws
			InvalidKeySpecException {
		// The test uses the ECDSAPublicKey interface, so any implementation is accepted here,
		// unlike in engineTranslateKey.
		if (key instanceof ECDSAPublicKey) {
			// isAssignableFrom also holds for supertypes, so a request for KeySpec.class matches
			// here before the X509 check and yields the ECDSA spec.
			if (keySpec.isAssignableFrom(ECDSAPublicKeySpec.class)) {
				ECDSAPublicKey pk = (ECDSAPublicKey)key;
				ECDSAParams p = pk.getParameter();
				return keySpec.cast(new ECDSAPublicKeySpec(pk.getW(), p.getR(), p.getK(), p.getG()));
			}
			if (keySpec.isAssignableFrom(X509EncodedKeySpec.class)) {
				return keySpec.cast(new X509EncodedKeySpec(key.getEncoded()));
			}
		} else if (key instanceof ECDSAPrivateKey) {
			if (keySpec.isAssignableFrom(ECDSAPrivateKeySpec.class)) {
				ECDSAPrivateKey sk = (ECDSAPrivateKey)key;
				ECDSAParams p = sk.getParameter();
				return keySpec.cast(new ECDSAPrivateKeySpec(sk.getS(), p.getR(), p.getK(), p.getG()));
			}
			if (keySpec.isAssignableFrom(PKCS8EncodedKeySpec.class)) {
				return keySpec.cast(new PKCS8EncodedKeySpec(key.getEncoded()));
			}
		}
		// This is reached for a key of neither interface, or for a spec class that no check
		// accepts, such as ECDSAPrivateKeySpec for a public key.
		throw new InvalidKeySpecException(
			"Cannot give " + keySpec.getName() + " for this key");
	}

	/**
	 * Returns the key if it is an ECPublicKey or ECPrivateKey
	 */
	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		// Only this package's two key classes pass, and they are returned unchanged; other ECDSA
		// key implementations are rejected, not converted.
		if (key instanceof ECPublicKey || key instanceof ECPrivateKey) {
			return key;
		}
		throw new InvalidKeyException("Not an ECDSA key of this provider");
	}
}
