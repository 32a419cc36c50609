package iaik.security.ecc.ecdsa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * ECDSA with SHA-1: the SHA-1 digest of the data is the value e that
 * the raw ECDSA signs and verifies.
 */
public class ECDSASignature extends RawECDSA {

	/**
	 * Signs the SHA-1 digest of the data
	 *
	 * @return the signature encoded
	 */
	protected byte[] engineSign()
		throws
			SignatureException {
		// RawECDSA clears the buffer, so the next signature starts with no data.
		hashData();
		return super.engineSign();
	}

	/**
	 * Verifies the signature over the SHA-1 digest of the data
	 */
	protected boolean engineVerify(byte[] sigBytes)
		throws
			SignatureException {
		hashData();
		return super.engineVerify(sigBytes);
	}

	/**
	 * Replaces the data in the buffer by its SHA-1 digest
	 */
	private void hashData() throws SignatureException {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-1").digest(dataBuffer_.toByteArray());
		} catch (NoSuchAlgorithmException ex) {
			throw new SignatureException(ex.toString());
		}
		dataBuffer_.reset();
		dataBuffer_.write(digest, 0, digest.length);
	}
}
