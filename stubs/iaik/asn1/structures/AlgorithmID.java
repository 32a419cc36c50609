package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ConstructedType;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

/**
 * Stand-in for the outside ASN.1 library: an X.509 AlgorithmIdentifier, that is
 * an OID with optional parameters, and the JCA name under which the algorithm
 * is looked up.
 */
public class AlgorithmID implements Cloneable {

  /**
   * ECDSA, under the id-ecPublicKey OID of X9.62 (1.2.840.10045.2.1) and the JCA
   * name "ECDSA": the algorithm of a key. A certificate signed with it names
   * {@link #ecdsaWithSHA1} as its signature algorithm.
   */
  public static final AlgorithmID ecdsa = new AlgorithmID("1.2.840.10045.2.1", "ECDSA");

  /**
   * ECDSA with SHA-1 as a signature algorithm, ecdsa-with-SHA1 of X9.62
   * (1.2.840.10045.4.1, parameters absent), under the same JCA name "ECDSA".
   */
  public static final AlgorithmID ecdsaWithSHA1 = new AlgorithmID("1.2.840.10045.4.1", "ECDSA");

  /** the known algorithms, for finding the JCA name of a decoded OID */
  private static final AlgorithmID[] KNOWN = { ecdsa, ecdsaWithSHA1 };

  private ObjectID algorithm_;
  private String name_;
  private ASN1Object parameter_;

  public AlgorithmID(String oid, String name) {
    algorithm_ = new ObjectID(oid);
    name_ = name;
  }

  /**
   * Decodes an AlgorithmIdentifier, SEQUENCE { OBJECT IDENTIFIER, parameters OPTIONAL }.
   * The JCA name of an OID that isn't known is the OID itself.
   */
  public AlgorithmID(ASN1Object obj) throws CodingException {
    try {
      ConstructedType seq = (ConstructedType)obj;
      algorithm_ = (ObjectID)seq.getComponentAt(0);
      parameter_ = seq.countComponents() > 1 ? seq.getComponentAt(1) : null;
    } catch (RuntimeException ex) {
      throw new CodingException("Invalid AlgorithmIdentifier: " + ex);
    }
    name_ = (String)algorithm_.getValue();
    for (int i = 0; i < KNOWN.length; i++) {
      if (KNOWN[i].algorithm_.getValue().equals(name_)) {
        name_ = KNOWN[i].name_;
      }
    }
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError(ex.toString());
    }
  }

  public ObjectID getAlgorithm() {
    return algorithm_;
  }

  /**
   * Returns the JCA name of the algorithm.
   */
  public String getName() {
    return name_;
  }

  public ASN1Object getParameter() {
    return parameter_;
  }

  public void setParameter(ASN1Object parameter) {
    parameter_ = parameter;
  }

  public ASN1Object toASN1Object() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(algorithm_);
    if (parameter_ != null) {
      seq.addComponent(parameter_);
    }
    return seq;
  }

  public String toString() {
    return name_;
  }
}
