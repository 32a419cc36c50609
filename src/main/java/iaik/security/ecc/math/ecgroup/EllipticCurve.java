package iaik.security.ecc.math.ecgroup;

import iaik.asn1.ASN1Object;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * EllipticCurve contains infos to set up a curve over a field. The elements of the curve are the
 * points on x^3 + ax + b = y^2 combined with the equation of infinity. An element of an elliptic
 * curve is defined with its (x, y) value. The a and b value are the attributes of a field element,
 * because otherwise it is impossible to check if the x and y value are equal.
 * <P>
 * This interface provides following methods:
 * <OL>
 * <LI>2 get methods to obtain the curves attributes,
 * <LI>3 methods to get the neutral element of the group, a random element and the order of the
 * group,
 * <LI>4 basic group operations
 * </OL>
 */
public interface EllipticCurve
{
	/**
	 * Adds point a and point b, the result is stored at point a
	 *
	 * @param a
	 *          1st summand
	 * @param b
	 *          2nd summand
	 */
	void addPoint(ECPoint a, ECPoint b);

	/**
	 * Doubles the given point, the result is stored at a
	 *
	 * @param a
	 *          point to double
	 */
	void doublePoint(ECPoint a);

	/**
	 * Returns the a of the equation x^3 + ax + b = y^2 as FieldElement
	 *
	 * @return the a of the equation
	 */
	FieldElement getA();

	/**
	 * Returns the b of the equation x^3 + ax + b = y^2 as FieldElement
	 *
	 * @return the b of the equation
	 */
	FieldElement getB();

	/**
	 * Returns the field object.
	 *
	 * @return the field object of one ECCElement over the curve
	 */
	Field getField();

	/**
	 * Returns the order of this curve if set, or <code>null</code> otherwise
	 *
	 * @return the order of this curve if set
	 */
	BigInteger getOrder();

	/**
	 * Inverts the given point.
	 *
	 * @param a
	 *          point to invert
	 */
	void invert(ECPoint a);

    /**
     * Returns whether this implementation supports point
     * pre-computation, e.g. the window method.
     * If point pre-computation is enabled, one may call
     * <code>ECPoint#precomputePoints()</code> that performs internal
     * pre-computation caching.
     * 
     * @return <code>true</code> if pre-computation is enabled;
     *         <code>false</code> otherwise.
     *         
     * @see iaik.performance.Performance
     */
    boolean isPrecomputationEnabled();
    
	/**
	 * Multiplies the given point with val, the result is stored at point a
	 *
	 * @param a
	 *          point to multiply
	 * @param val
	 *          value used for the multiplications of point a
	 */
	void multiply(ECPoint a, BigInteger val);

    /**
     * Multiplies two elliptic curve points, <code>a</code> with <code>valA</code>
     * and <code>b</code> with <code>valB</code>, and adds the results.
     * The result is stored in <code>a</code>.
     * The values <code>valA</code> and <code>valB</code> do not need to be positive.
     * 
     * @param a a point on that curve
     * @param valA the multiplicator for that point
     * @param b another point on that curve  
     * @param valB the multiplicator for that point     
     */
    void multiply2(ECPoint a, BigInteger valA, ECPoint b, BigInteger valB);   

	/**
	 * Creates a new point at infinity for this curve.
	 *
	 * @return a new point at infinity
	 */
	ECPoint newInfinityPoint();

	/**
	 * Create a new <CODE>ECPoint</CODE> object based on the given <CODE>Coordinate</CODE>.
	 * <P>
	 * The coordinates are used directly without any checks, so make sure the coordinates are a valid
	 * point on the curve and at least have the same type as the requested format of this curve.
	 *
	 * @param c
	 *          the coordinates of the point as a <CODE>Coordinate</CODE> object
	 *
	 * @return a new <CODE>ECPoint</CODE> object based on the given coordinates
	 */
	ECPoint newPoint(Coordinate c);

	/**
	 * Converts this elliptic curve to its ASN.1 representation.
	 *
	 * @return this curve as an ASN.1 object
	 */
	ASN1Object toASN1Object();

	/**
	 * Converts this elliptic curve to a <CODE>String</CODE> representation and returns this one.
	 *
	 * @return the <CODE>String</CODE> representation of this curve
	 */
	String toString();

	/**
	 * Tests whether this curve uses affine coordinates for the curve and its points or projective
	 * coordinates.
	 *
	 * @return <code>true</code> if this curve uses affine coordinates, <code>false</code> otherwise
	 */
	boolean useAffine();
}
