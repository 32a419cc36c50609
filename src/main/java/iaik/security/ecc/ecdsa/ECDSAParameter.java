package iaik.security.ecc.ecdsa;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECGroupFactory;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.math.field.PrimeFieldFactory;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;

/**
 * The domain parameters of ECDSA: the base point G (which carries its curve),
 * the order r of G and the cofactor k, together with the object identifier
 * and the values s and c of the parameter set they were made from, if any.
 * <br>
 * The ASN.1 form is the object identifier of a named parameter set, or else
 * the explicit ECParameters of X9.62:
 * <pre>
 * ECParameters ::= SEQUENCE {
 *   version   INTEGER { ecpVer1(1) },
 *   fieldID   FieldID,
 *   curve     Curve,          -- SEQUENCE { a OCTET STRING, b OCTET STRING }
 *   base      OCTET STRING,   -- the encoded point G
 *   order     INTEGER,        -- r
 *   cofactor  INTEGER }       -- k
 * </pre>
 */
public class ECDSAParameter implements ECDSAParams {

	/**
	 * The base point G
	 */
	private ECPoint g_;
	/**
	 * The order of G
	 */
	private BigInteger r_;
	/**
	 * The cofactor
	 */
	private BigInteger k_;
	/**
	 * The object identifier of the parameter set, or null
	 */
	private String oid_;
	/**
	 * The value s of the parameter set
	 */
	private BigInteger s_;
	/**
	 * The value c of the parameter set
	 */
	private BigInteger c_;

	/**
	 * Creates the parameters from a parameter set, with the coordinate type
	 * that is the default for its field at the time of the call.
	 * @param spec the parameter set
	 * @exception ECCException if the curve cannot be created
	 */
	public ECDSAParameter(ECCParameterSpec spec) throws ECCException {
		this(spec, CoordinateTypes.getDefaultCoordinates(
			spec.getA().getField().getFieldId()));
	}

	/**
	 * Creates the parameters from a parameter set
	 * @param spec the parameter set
	 * @param coordinateType the coordinate type of the curve (see CoordinateTypes)
	 * @exception ECCException if the curve cannot be created
	 */
	public ECDSAParameter(ECCParameterSpec spec, int coordinateType)
		throws
			ECCException {
		init(spec, coordinateType);
	}

	/**
	 * Copies the given parameters
	 * @param params the parameters
	 */
	public ECDSAParameter(ECDSAParams params) {
		g_ = params.getG();
		r_ = params.getR();
		k_ = params.getK();
		oid_ = params.getOID();
		s_ = params.getS();
		c_ = params.getC();
	}

	/**
	 * Creates parameters without an object identifier
	 * @param g the base point
	 * @param r the order of the base point
	 * @param k the cofactor
	 */
	public ECDSAParameter(ECPoint g, BigInteger r, BigInteger k) {
		g_ = g;
		r_ = r;
		k_ = k;
	}

	/**
	 * Decodes the parameters: the object identifier of a known parameter set,
	 * or the explicit X9.62 ECParameters over a prime or binary field.
	 * @param obj the ASN.1 parameters
	 * @exception ECCException if the parameters are unknown or cannot be decoded
	 */
	public ECDSAParameter(ASN1Object obj) throws ECCException {
		if (obj.isA(ASN.ObjectID)) {
			ECCParameterSpec spec = ECCParameterFactory.getInstance()
				.getParameterByOID((String)obj.getValue());
			if (spec == null) {
				throw new ECCException("Unknown parameter oid " + obj);
			}
			init(spec, CoordinateTypes.getDefaultCoordinates(
				spec.getA().getField().getFieldId()));
			return;
		}
		ConstructedType seq = (ConstructedType)obj;
		Field field = decodeField((ConstructedType)seq.getComponentAt(1));
		ConstructedType ab = (ConstructedType)seq.getComponentAt(2);
		FieldElement a = field.newElement((byte[])ab.getComponentAt(0).getValue());
		FieldElement b = field.newElement((byte[])ab.getComponentAt(1).getValue());
		r_ = (BigInteger)seq.getComponentAt(4).getValue();
		k_ = (BigInteger)seq.getComponentAt(5).getValue();
		EllipticCurve curve = ECGroupFactory.getInstance().getCurve(
			a,
			b,
			k_.multiply(r_),
			CoordinateTypes.getDefaultCoordinates(field.getFieldId()));
		g_ = new ECPoint((byte[])seq.getComponentAt(3).getValue(), curve);
	}

	/**
	 * Takes the parameters from a parameter set
	 * @param spec the parameter set
	 * @param coordinateType the coordinate type of the curve
	 */
	private void init(ECCParameterSpec spec, int coordinateType)
		throws
			ECCException {
		EllipticCurve curve = ECGroupFactory.getInstance().getCurve(
			spec.getA(),
			spec.getB(),
			spec.getK().multiply(spec.getR()),
			coordinateType);
		// The spec's elements are shared and the curve may change the point's elements in place,
		// so G gets copies of them.
		g_ = curve.newPoint(new AffineCoordinate(
			(FieldElement)spec.getGx().clone(),
			(FieldElement)spec.getGy().clone()));
		r_ = spec.getR();
		k_ = spec.getK();
		oid_ = spec.getOID();
		s_ = spec.getS();
		c_ = spec.getC();
	}

	/**
	 * Decodes a FieldID: SEQUENCE { prime-field, p } or SEQUENCE {
	 * characteristic-two-field, SEQUENCE { m, basis, k or SEQUENCE { k1, k2, k3 } } }
	 * @param fieldId the FieldID
	 * @return the field
	 */
	private static Field decodeField(ConstructedType fieldId) throws ECCException {
		String type = (String)fieldId.getComponentAt(0).getValue();
		if (type.equals(PrimeField.PRIME_FIELD_OID)) {
			BigInteger p = (BigInteger)fieldId.getComponentAt(1).getValue();
			return PrimeFieldFactory.getInstance(p).getField();
		}
		if (type.equals(BinaryField.BINARY_FIELD_OID)) {
			ConstructedType parameters = (ConstructedType)fieldId.getComponentAt(1);
			int m = ((BigInteger)parameters.getComponentAt(0).getValue()).intValue();
			ASN1Object ks = parameters.getComponentAt(2);
			int[] exponents;
			if (ks.isA(ASN.SEQUENCE)) {
				// pentanomial x^m + x^k3 + x^k2 + x^k1 + 1 with k1 < k2 < k3
				ConstructedType k = (ConstructedType)ks;
				exponents = new int[] {
					m,
					((BigInteger)k.getComponentAt(2).getValue()).intValue(),
					((BigInteger)k.getComponentAt(1).getValue()).intValue(),
					((BigInteger)k.getComponentAt(0).getValue()).intValue(),
					0 };
			} else {
				// trinomial x^m + x^k + 1
				exponents = new int[] { m, ((BigInteger)ks.getValue()).intValue(), 0 };
			}
			return BinaryFieldFactory.getInstance(exponents).getField();
		}
		throw new ECCException("Unknown field type " + type);
	}

	/**
	 * Compares G, r and k
	 * @return false if wrong type
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ECDSAParams)) {
			return false;
		}
		ECDSAParams p = (ECDSAParams)other;
		return g_.equals(p.getG())
			&& r_.equals(p.getR())
			&& k_.equals(p.getK());
	}

	/**
	 * Getter
	 * @return the value c of the parameter set, or null
	 */
	public BigInteger getC() {
		return c_;
	}

	/**
	 * Getter
	 * @return a copy of the base point G, which the caller may change
	 */
	public ECPoint getG() {
		return (ECPoint)g_.clone();
	}

	/**
	 * Getter
	 * @return the cofactor
	 */
	public BigInteger getK() {
		return k_;
	}

	/**
	 * Getter
	 * @return the object identifier of the parameter set, or null
	 */
	public String getOID() {
		return oid_;
	}

	/**
	 * Getter
	 * @return the order of G
	 */
	public BigInteger getR() {
		return r_;
	}

	/**
	 * Getter
	 * @return the value s of the parameter set, or null
	 */
	public BigInteger getS() {
		return s_;
	}

	/**
	 * Returns the hashcode of G, r and k
	 * @return the hashcode
	 */
	public int hashCode() {
		return g_.hashCode() + r_.hashCode() + k_.hashCode();
	}

	/**
	 * Returns the ASN.1 form: the object identifier if there is one, the
	 * explicit ECParameters otherwise.
	 * @return the ASN.1 parameters
	 */
	public ASN1Object toASN1Object() {
		if (oid_ != null) {
			return new ObjectID(oid_);
		}
		EllipticCurve curve = g_.getCurve();
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(new INTEGER(BigInteger.valueOf(1)));
		seq.addComponent(curve.getField().toASN1Object());
		seq.addComponent(curve.toASN1Object());
		seq.addComponent(g_.toASN1Object());
		seq.addComponent(new INTEGER(r_));
		seq.addComponent(new INTEGER(k_));
		return seq;
	}

	/**
	 * Prints the parameters, for debugging
	 * @return the parameters as string
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("OID: ");
		sb.append(oid_);
		sb.append("\nG: ");
		sb.append(g_.toString());
		sb.append("\nr: ");
		sb.append(r_.toString(16));
		sb.append("\nk: ");
		sb.append(k_.toString(16));
		return sb.toString();
	}
}
