package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.util.Utils;

import java.math.BigInteger;

/**
 * This factory uses standard algorithms for todays groups.
 */
class SimpleECGroupFactory extends ECGroupFactory {

	/**
	 * Returns the EllipticCurve implementation that applies to the given
	 * values.
	 * @param a the curve parameter a.
	 * @param b the curve parameter b.
	 * @param curveOrder the curve order.
	 * @param coordinateType the coordinate type.
	 * @return EllipticCurve implementation for the given coordinate type
	 * @throws ECGroupException
	 *             if no EllipticCurve exists for the given parameters
	 */
	public EllipticCurve getCurve(FieldElement a, FieldElement b,
			BigInteger curveOrder, int coordinateType) throws ECGroupException {
		if(coordinateType == CoordinateTypes.AFFINE_COORDINATES) {
			return getCurveWithAffine(a, b, curveOrder);
		}
		else if(coordinateType == CoordinateTypes.PROJECTIVE_COORDINATES) {
			return getCurveWithProjective(a, b, curveOrder);
		}
		else if(coordinateType == CoordinateTypes.MIXED_COORDINATES) {
			// Mixed coordinates exist only through FastPrimeCurve, which is offered only while the
			// speed-up is enabled.
			if(Utils.isSpeedUpEnabled()) {
				return new FastPrimeCurve(a, b, curveOrder);
			}
			else {
				throw new ECGroupException(
				"Coordinate type MIXED_COORDINATES not applicable when speed add-on not present");
			}
		}
		else {
			throw new ECGroupException("Unknown coordinate type " + 
					coordinateType);
		}
	}

	/**
	 * Returns the EllipticCurve implementation that applies to the given
	 * values.
	 * @param a the curve parameter a.
	 * @param b the curve parameter b.
	 * @param curveOrder the curve order.
	 * @return default EllipticCurve implementation
	 * @throws ECGroupException
	 *             if no EllipticCurve exists for the given parameters
	 */
	public EllipticCurve getDefault(FieldElement a, FieldElement b,
			BigInteger curveOrder) throws ECGroupException {
		// The default coordinate type is chosen from the field id of a alone.
		return getCurve(a, b, curveOrder,
			CoordinateTypes.getDefaultCoordinates(a.getField().getFieldId()));
	}

	private EllipticCurve getCurveWithAffine(FieldElement a, FieldElement b,
			BigInteger curveOrder) throws ECGroupException {
		// Only the field of a decides the class; b and curveOrder are passed on as given.
		if(a.getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {
			return new PrimeAffineCurve(a, b, curveOrder);
		}
		if(a.getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {
			return new BinaryAffineCurve(a, b, curveOrder);
		}
		// Any other field id is rejected instead of getting a default class.
		throw new ECGroupException("SimpleECGroupFactory.1");
	}
	
	private EllipticCurve getCurveWithProjective(FieldElement a, FieldElement b,
			BigInteger curveOrder) throws ECGroupException {
		// The same field-id choice as the affine case, picking the projective classes.
		if(a.getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {
			return new PrimeProjectiveCurve(a, b, curveOrder);			
		}
		if(a.getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {
			return new BinaryProjectiveCurve(a, b, curveOrder);
		}
		throw new ECGroupException("SimpleECGroupFactory.1");
	}
}
