package iaik.security.ecc.math.ecgroup;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * The base class for all EllipticCurve implementations.
 * <p>
 * It holds the curve parameters and implements the operations common to all curves; the derived
 * classes implement the point arithmetic for their specific field type.
 */
abstract class EllipticCurveImpl implements EllipticCurve
{
	// the constant a
	protected FieldElement a_;

	// the constant b
	protected FieldElement b_;

	// the field for this curve
	protected Field field_;

	// The value of the order of this curve, if set, or null otherwise
	protected BigInteger order_;

	/**
	 * Adds point p2 to point p1 and stores the result in point p1.
	 *
	 * @param p1
	 *          first summand
	 * @param p2
	 *          second summand
	 */
	public abstract void addPoint(ECPoint p1, ECPoint p2);

	/**
	 * Doubles the given point, the result is stored at the provided point.
	 *
	 * @param a
	 *          point to double
	 */
	public abstract void doublePoint(ECPoint a);

	/**
	 * Returns true if the two objects have equal a and b value.
	 */
	public boolean equals(Object o)
	{
		// Any EllipticCurve with equal a and b counts as equal, whatever its field, order or
		// coordinate type. An affine and a projective curve with the same parameters therefore
		// compare equal.
		if (o instanceof EllipticCurve)
		{
			EllipticCurve c2 = (EllipticCurve) o;
			return (a_.equals(c2.getA()) && b_.equals(c2.getB()));
		}
		return false;
	}

	/**
	 * Returns the a of the equation x^3 + ax + b = y^2 as FieldElement
	 *
	 * @return the a of the equation
	 */
	public FieldElement getA()
	{
		return a_;
	}

	/**
	 * Returns the b of the equation x^3 + ax + b = y^2 as FieldElement
	 *
	 * @return the b of the equation
	 */
	public FieldElement getB()
	{
		return b_;
	}

	/**
	 * Returns the field object.
	 *
	 * @return the field object of one ECCElement over the curve
	 */
	public abstract Field getField();

	/**
	 * Returns the order of this curve if set, or <code>null</code> otherwise
	 *
	 * @return the order of this curve if set
	 */
	public BigInteger getOrder()
	{
		return order_;
	}

	/**
	 * Calculates hashcode for this curve.
	 */
	public int hashCode()
	{
		// The hash is built from a and b alone, matching equals.
		return a_.hashCode() + b_.hashCode();
	}

	/**
	 * Inverts the given point.
	 *
	 * @param a
	 *          point to invert
	 */
	public abstract void invert(ECPoint a);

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
	public boolean isPrecomputationEnabled()
	{
		// Curves that do not override this report no precomputation support.
		return false;
	}
	
	/**
	 * Multiplies the given point with val, the result is stored at point a
	 *
	 * @param a
	 *          point to multiply
	 * @param val
	 *          value used for the multiplications of point a
	 */
	public abstract void multiply(ECPoint a, BigInteger val);

	/**
	 * Multiplies two elliptic curve points, <code>a</code> with <code>valA</code>
	 * and <code>b</code> with <code>valB</code>, and adds the results.
	 * The result is stored in <code>a</code>; <code>b</code> is left as it is.
	 * The values <code>valA</code> and <code>valB</code> do not need to be positive.
	 * 
	 * @param a a point on that curve
	 * @param valA the multiplicator for that point
	 * @param b another point on that curve	 
	 * @param valB the multiplicator for that point
	 */
	public void multiply2(ECPoint a, BigInteger valA, ECPoint b, BigInteger valB)
	{
		// simply perform two scalar ec point multiplications independently,
		// should be overridden by a systemspecific algorithm, if available
		a.multiply(valA);
		// valB * b is computed on a clone, so the caller's b stays unchanged.
		b = (ECPoint)b.clone();
		b.multiply(valB);
		a.addPoint(b);
	}

	/**
	 * Creates a new point at infinity for this curve.
	 *
	 * @return a new point at infinity
	 */
	public ECPoint newInfinityPoint()
	{
		// The new point has no coordinates, only the infinity flag.
		return new ECPoint(this);
	}

	/**
	 * Create a new ECPoint object based on the given Coordinate.
	 * <p>
	 * The coordinates are used directly without any checks, so make sure the coordinates are a valid
	 * point on the curve and at least have the same type as the requested format of this curve.
	 *
	 * @param c
	 *          the coordinates of the point as a Coordinate object
	 *
	 * @return a new ECPoint object based on the given coordinates
	 */
	public ECPoint newPoint(Coordinate c)
	{
		// The coordinate is converted so the point matches useAffine(). Any non-affine coordinate
		// is cast to ProjectiveCoordinate, which throws ClassCastException for other classes.
		if (c instanceof AffineCoordinate)
		{
			if (useAffine())
			{
				return new ECPoint(c, this);
			} else
			{
				AffineCoordinate ac = (AffineCoordinate) c;
				return new ECPoint(ac.toProjective(), this);
			}
		} else
		{
			if (useAffine())
			{
				ProjectiveCoordinate pc = (ProjectiveCoordinate) c;
				return new ECPoint(pc.toAffine(), this);
			} else
			{
				// The coordinate is stored as given, neither checked nor copied.
				return new ECPoint(c, this);
			}
		}
	}

	/**
	 * Converts this elliptic curve to its ASN.1 representation. The generated ASN.1 object will be a
	 * SEQUENCE of two OCTET STRINGs holding the encoded a and b.
	 *
	 * @return this curve represented as a SEQUENCE of 2 OCTET STRINGs
	 */
	public ASN1Object toASN1Object()
	{

		SEQUENCE s = new SEQUENCE();
		// Only a and b are encoded; the field and the order are not part of this SEQUENCE.
		s.addComponent( (new OCTET_STRING(a_.toByteArray())));
		s.addComponent( (new OCTET_STRING(b_.toByteArray())));

		return s;

	}

	/**
	 * Returns this curve as a String including a header.
	 *
	 * @return the string representation of this object
	 */
	public String toString()
	{
		return "Elliptic curve:\na: "+a_.toString()+ "\nb: "+b_.toString();
	}

	/**
	 * Tests whether this curve uses affine coordinates for the curve and its points or projective
	 * coordinates.
	 *
	 * @return <code>true</code> if this curve uses affine coordinates, <code>false</code> otherwise
	 */
	public abstract boolean useAffine();

    /**
     * Sets the a value of this curve with the given <code>a</code> value.
     * 
     * @param a the a value
     */
    protected void setA(FieldElement a)
    {
        // Changing a or b changes equals and hashCode, so a curve held as a hash key must not be
        // changed this way.
        a_ = a;
    }

    /**
     * Sets the b value of this curve with the given <code>b</code> value.
     * 
     * @param b the b value
     */
    protected void setB(FieldElement b)
    {
        b_ = b;
    }
}
