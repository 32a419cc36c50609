package iaik.security.ecc.util;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ConstructedType;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;
import java.security.SignatureException;

/**
 * The <code>SignatureFormater</code> class contains methods for formatting signatures.
 * The current implementation only deals with signatures using the
 * R,S-format.
 * 
 */
public class SignatureFormater {

    /** The BigInteger r. */
    private BigInteger r_;

    /** The BigInteger s. */
    private BigInteger s_;

    /**
     * This is the constructor of this class.
     * It will extract the integers r and s
     * from the signature.
     * Throws an exception if the split is not possible.
     * 
     * @param signature The signature to check
     * @exception Exception If any java exception is thrown during the process
     */
    public SignatureFormater(final byte[] signature) throws Exception {
        // Only the first two components are read; a non-SEQUENCE or a non-INTEGER component fails
        // with a ClassCastException, and any further components are ignored.
        SEQUENCE seq = (SEQUENCE) DerCoder.decode(signature);
        INTEGER ri = (INTEGER) seq.getComponentAt(0);
        r_ = (BigInteger) ri.getValue();
        ri = (INTEGER) seq.getComponentAt(1);
        s_ = (BigInteger) ri.getValue();

    }

    /**
     * Returns the BigInteger r of the signature.
     * 
     * @return the BigInteger r.
     */
    public BigInteger getR() {
        return r_;
    }

    /**
     * Returns the BigInteger s of the signature.
     * 
     * @return the BigInteger s.
     */
    public BigInteger getS() {
        return s_;
    }
    /**
     * Converts the two BigInteger values passed as arguments
     * to a DER-coded signature value.
     *
     * @param r
     *        the BigInteger r.
     * @param s
     *        the BigInteger s.
     *
     * @return The DER-coded signature.
     */
    public static byte[] getSignature(final BigInteger r, final BigInteger s) {
        SEQUENCE seq = new SEQUENCE();
        seq.addComponent(new INTEGER(r));
        seq.addComponent(new INTEGER(s));
        return DerCoder.encode(seq);
    }

    /**
     * Converts a signature value in the raw R||S format
     * to a DER-coded signature value.
     *
     * @param rs
     *        the signature, given as simple concatenation of r and s.
     *
     * @return The DER-coded signature.
     * @throws SignatureException if encoding r and s fails.
     */
    public static byte[] rawRStoASN1(final byte[] rs) throws SignatureException {
        // Both halves are assumed equal in length, e.g. 64 bytes give 32 bytes for r and 32 for s.
        int factorLength = rs.length / 2;
        byte[] rawR = new byte[factorLength];
        byte[] rawS = new byte[factorLength];
        System.arraycopy(rs, 0, rawR, 0, factorLength);
        System.arraycopy(rs, factorLength, rawS, 0, factorLength);
        // Signum 1 reads each half as unsigned, so a leading byte of 0x80 or more still gives a
        // positive value.
        BigInteger r = new BigInteger(1, rawR);
        BigInteger s = new BigInteger(1, rawS);

        SEQUENCE rsASN = new SEQUENCE();
        rsASN.addComponent(new INTEGER(r));
        rsASN.addComponent(new INTEGER(s));
        
        byte[] rsByte;
        try {
	        rsByte = (new ASN1(rsASN)).toByteArray();
		} catch (CodingException e) {
			throw new SignatureException("Error encoding r and s: " + e.toString());
		}
		
        
        
        return rsByte;
    }
    
    /**
     * Converts a DER-coded signature value to a byte array,
     * which contains the raw <r,s> values.
     *
     * @param sigBytes the signature (given in DER format) to be transformed into raw <r,s>.
     * @param lengthRS the length of the result for both r and s. The smaller one will be padded with zeros.
     *
     * @return The byte array containing the raw <r,s> value.
     * @throws SignatureException if the parsing of the signature failed.
     */
    public static byte[] asn1toRawRS(final byte[] sigBytes, final int lengthRS) throws SignatureException {
    	try {
	    	ASN1 rsASN = new ASN1(sigBytes);
	        if (!rsASN.toASN1Object().isA(ASN.SEQUENCE)) {
	        	throw new SignatureException("Error decoding r and s. The ASN.1 object is no SEQUENCE.");
	        }
	        // Exactly two components are required; a shorter or longer SEQUENCE is rejected before
	        // anything is read.
	        if (rsASN.countComponents() != 2) {
	        	throw new SignatureException("Error decoding r and s. The number of components is not 2.");
	        }
	        ASN1Object rASN = rsASN.getComponentAt(0);
	        ASN1Object sASN = rsASN.getComponentAt(1);
	        BigInteger r = (BigInteger) rASN.getValue();
	        BigInteger s = (BigInteger) sASN.getValue();
	        // A size of 0 gives the minimal magnitude bytes, with the sign byte stripped and no
	        // padding.
	        byte[] rawR = Transforms.i2osp(r, 0);
	        byte[] rawS = Transforms.i2osp(s, 0);
	        
	        // copy it (possibly padding with zeros)
	        int actualLengthRS = (lengthRS > 0) ? lengthRS : Math.max(rawR.length, rawS.length);
	        byte[] rs = new byte[2 * actualLengthRS];
	        // Each value is right-aligned in its half; one longer than actualLengthRS gives a
	        // negative offset, and that exception is reported as a SignatureException.
	        System.arraycopy(rawR, 0, rs, actualLengthRS - rawR.length, rawR.length);
	        System.arraycopy(rawS, 0, rs, 2 * actualLengthRS - rawS.length, rawS.length);
	        
	    	return rs;
    	} catch (Exception e) {
    		// This also catches the SignatureExceptions above, plus casts and decoding failures,
    		// so every error leaves as a SignatureException.
    		throw new SignatureException("Error decoding r and s: " + e.toString());
    	}
    }
}
