package iaik.security.ecc.ecdsa;

import iaik.asn1.ConstructedType;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.security.ecc.util.Transforms;

import java.math.BigInteger;
import java.security.InvalidKeyException;

/**
 * Private Key for ECDSA: the private value s and the domain parameters.
 * It is encoded as PKCS#8 PrivateKeyInfo, with the algorithm ecdsa and its
 * parameters as in the public key, and the private key as SEC 1
 * ECPrivateKey SEQUENCE { INTEGER 1, OCTET STRING s } (without the optional
 * parameters and public key fields). Keys of other tools that carry those
 * fields are read as well; the parameters are taken from the algorithm.
 */
public class ECPrivateKey implements ECDSAPrivateKey {

    /**
     * The Algorithmname to return
     */
    protected final static String ALGORITHM = "ECDSA";

    /**
     * the Parameter
     */
    private ECDSAParameter p_;
    /**
     * the private value s
     */
    private BigInteger s_;

    /**
     * Constructor
     * @param param the parameter
     * @param s the private value
     */
    public ECPrivateKey(ECDSAParams param, BigInteger s) {
        p_ = new ECDSAParameter(param);
        s_ = s;
    }

    /**
     * Constructor
     * @param spec the keyspec
     */
    public ECPrivateKey(ECDSAPrivateKeySpec spec) {
        p_ = new ECDSAParameter(spec.getG(), spec.getR(), spec.getK());
        s_ = spec.getS();
    }

    /**
     * Constructor
     * @param encoded the PKCS#8 PrivateKeyInfo encoded
     * @exception InvalidKeyException if the key cannot be decoded
     */
    public ECPrivateKey(byte[] encoded) throws InvalidKeyException {
        try {
            ConstructedType info = (ConstructedType)DerCoder.decode(encoded);
            AlgorithmID algorithm = new AlgorithmID(info.getComponentAt(1));
            p_ = new ECDSAParameter(algorithm.getParameter());
            ConstructedType key = (ConstructedType)DerCoder.decode(
                (byte[])info.getComponentAt(2).getValue());
            s_ = new BigInteger(1, (byte[])key.getComponentAt(1).getValue());
        } catch (Exception ex) {
            // Every failure, including missing parameters, is reported as InvalidKeyException.
            throw new InvalidKeyException(
                "No ECDSA Private Key: " + ex.toString());
        }
    }

    /**
     * Getter
     * @return ECDSA as algorithm name
     */
    public String getAlgorithm() {
        return ALGORITHM;
    }

    /**
     * Returns the PKCS#8 PrivateKeyInfo encoding
     * @return the encoded key
     */
    public byte[] getEncoded() {
        AlgorithmID algorithm = (AlgorithmID)AlgorithmID.ecdsa.clone();
        algorithm.setParameter(p_.toASN1Object());
        SEQUENCE key = new SEQUENCE();
        key.addComponent(new INTEGER(BigInteger.valueOf(1)));
        // s as an octet string of the byte length of the order
        key.addComponent(new OCTET_STRING(
            Transforms.i2osp(s_, (p_.getR().bitLength() + 7) / 8)));
        SEQUENCE info = new SEQUENCE();
        info.addComponent(new INTEGER(BigInteger.valueOf(0)));
        info.addComponent(algorithm.toASN1Object());
        info.addComponent(new OCTET_STRING(DerCoder.encode(key)));
        return DerCoder.encode(info);
    }

    /**
     * Getter
     * @return PKCS#8 as format name
     */
    public String getFormat() {
        return "PKCS#8";
    }

    /**
     * Getter
     * @return the parameter
     */
    public ECDSAParams getParameter() {
        return p_;
    }

    /**
     * Getter
     * @return the private value s
     */
    public BigInteger getS() {
        return s_;
    }
}
