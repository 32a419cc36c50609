package iaik.security.ecc.ecdsa;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;
import iaik.x509.PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;

/**
 * General Public Key for ECDSA. In the most cases you will find this in
 * X.509-Certificate context. This Public Key contains additionally an
 * ASN1-Encoded version.
 * <br><br>
 * <h5>Warning</h5><br><b>
 * Currently serialization of this kind of PublicKey writes and reads
 * no key data!</b><br><br>
 */
public class ECPublicKey
    extends PublicKeyInfo
    implements ECDSAPublicKey {
    
    /**
     * The Algorithmname to return
     */
    protected final static String ALGORITHM = "ECDSA";
    
    /**
     * the Parameter
     */
    private ECDSAParameter p_;
    /**
     * The ASN.1OctetString encoded
     */
    private transient OCTET_STRING publicKey_;
    /**
     * Point W for the ECDSA
     */
    private ECPoint w_;
    
    /**
     * Constructor
     */
    public ECPublicKey(ASN1Object obj)
        throws
            InvalidKeyException {
        // This constructor sets none of p_, w_ or publicKey_; they are filled in only through
        // decode.
        super(obj);
    }
    
    /**
     * Constructor
     * @param encoded publicKeyinfo encoded
     */
    public ECPublicKey(byte[] encoded) throws InvalidKeyException {
        super(encoded);
    }
    
    /**
     * Constructor
     * @param param the parameter
     * @param w the point w
     */
    public ECPublicKey(
        ECDSAParams param,
        ECPoint w) {
        // Both p_ and w_ must be set before createECDSAPublicKey, because it encodes both of them.
        p_ = new ECDSAParameter(param);
        w_ = w;
        createECDSAPublicKey();
    }
    
    /**
     * Constructor
     * @param spec the keyspec
     */
    public ECPublicKey(ECDSAPublicKeySpec spec) {
        p_ = new ECDSAParameter(spec.getG(), spec.getR(), spec.getK());
        w_ = spec.getW();
        createECDSAPublicKey();
    }
    
    /**
     * Creates the val from the stream
     */
    public ECPublicKey(InputStream is) throws
        InvalidKeyException,
        IOException {
        super(is);
    }
    
    /**
     * Compares the objects for equality
     * @return false if wrong type
     */
    public boolean equals(Object other) {
        if (!(other instanceof ECPublicKey)) {
            return false;
        }
        ECPublicKey pk = (ECPublicKey)other;
        // Equality compares only the domain parameters and the point, not the encoded key bits.
        return pk.getParameter().equals(p_)
            && pk.getW().equals(w_);
    }
    
    /**
     * Getter
     * @return ECDSA as algorithm name
     */
    public String getAlgorithm() {
        return ALGORITHM;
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
     * @return point w (public val)
     */
    public ECPoint getW() {
        // Returns a copy, so callers such as the verifier can multiply the point in place without
        // changing the key.
        return (ECPoint)w_.clone();
    }
    
    /**
     * Returns the hashcode of this object
     * @return the hashcode
     */
    public int hashCode() {
        return publicKey_.hashCode()
            + ALGORITHM.hashCode()
            + p_.hashCode()
        + w_.hashCode();
    }
    
    /**
     * Prints the ECDSAPublicKey in human readable form, debugging
     * @return asn1 encoding representation
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("\nPoint: ");
        sb.append(w_.toString());
        sb.append("\nParameter: ");
        // p_ can be unset here, and is then printed as NOT SPECIFIED.
        if (p_ != null) {
            sb.append(p_.toString());
        } else {
            sb.append("NOT SPECIFIED");
        }
        sb.append("\n");
        
        return sb.toString();
    }
    
    /**
     * Validates the key; currently no checks are performed
     */
    public void validatePublicKey() {
    
    }
    
    /**
     * Creates the ECDSA publickey information
     * from internal information (public parameters)
     */
    private void createECDSAPublicKey() {
        try {
            // Setting parameters on a clone leaves the shared ecdsa AlgorithmID constant
            // unchanged.
            super.public_key_algorithm =
                (AlgorithmID)AlgorithmID.ecdsa.clone();
            super.public_key_algorithm.setParameter(p_.toASN1Object());
            // The key bits hold the point's raw octet value, not its ASN.1 wrapper, so decode can
            // rebuild the point from them directly.
            publicKey_ = new OCTET_STRING((byte[])w_.toASN1Object().getValue());
        } catch (Exception ex) {
            // Any encoding failure becomes an unchecked exception, because these constructors
            // declare no checked ones.
            ex.printStackTrace();
            throw new RuntimeException("Cannot encode Key "
                +ex.getMessage());
        }
        // This must run last, since it builds the key info from the algorithm ID and key bits set
        // above.
        createPublicKeyInfo();
    }
    
    /**
     * Decodes the given asn1 stuff
     */
    protected void decode(byte[] publicKey) throws InvalidKeyException {
        try {
            publicKey_ = new OCTET_STRING(publicKey);
            ASN1Object parameters = super.public_key_algorithm.getParameter();
            // Without a parameter field the point cannot be decoded, so such a key is rejected.
            if (parameters == null) {
                throw new InvalidKeyException(
                    "No ECDSA Public Key: NoParameters specified");
            }
            // NULL parameters get no special handling and reach the explicit-parameter branch
            // below.
            if (parameters.isA(ASN.NULL)) {
                //NULL parameters are not handled
            }
            // Named curve: the domain parameters are looked up by OID, with the default coordinate
            // type for the curve's field id.
            if (parameters.isA(ASN.ObjectID)) {
                ObjectID oid = (ObjectID)parameters;
                ECCParameterSpec p =
                    ECCParameterFactory
                    .getInstance()
                .getParameterByOID((String)oid.getValue());
                if (p == null) {
                    throw new InvalidKeyException(
                        "Unknown parameter oid " +
                        oid.toString()
                        );
                }
                
                p_ = new ECDSAParameter(
                    p,
                    CoordinateTypes.getDefaultCoordinates(
                    p.getA().getField().getFieldId()
                    ));
            } else {
                // Otherwise the parameters are decoded from their explicit ASN.1 form.
                p_ = new ECDSAParameter(parameters);
            }
            // The point is decoded against the curve of G, so p_ must already be set here.
            w_ = new ECPoint(
                (byte[])publicKey_.getValue(),
                p_.getG().getCurve());
        } catch (Exception ex) {
            // Every failure, including an unknown OID or a bad point, is reported as
            // InvalidKeyException.
            throw new InvalidKeyException(
                "No ECDSA Public Key: " + ex.toString());
        }
    }
    
    /**
     * Encodes the given asn1 stuff, we are done at this point!
     */
    protected byte[] encode() {
        try {
            // Returns the raw point bytes set by createECDSAPublicKey or decode.
            return (byte[])publicKey_.getValue();
        } catch (Exception e) {
            //can not occur, but print we anyway
            System.err.println("Internal error");
        }
        return null;
    }
    
    /**
     * Deserialize this object (reads nothing)
     */
    private void readObject(ObjectInputStream in)
        throws
            IOException,
            ClassNotFoundException {
    }
    
    /**
     * Serialize (writes nothing)
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
