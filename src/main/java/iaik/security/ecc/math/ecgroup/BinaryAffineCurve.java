package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.FieldException;

import java.math.BigInteger;

/**
 * Represents an elliptic curve over a binary field using affine coordinates.
 *
 * @see EllipticCurveImpl
 * @see ECCElement
 */
class BinaryAffineCurve extends EllipticCurveImpl
{
	/**
	 * Creates a new <CODE>BinaryAffineCurve</CODE> instance with the given <code>a</code>,
	 * <code>b</code>, and the order. All parameter have to represent valid field elements.
	 *
	 * @param a
	 *          the <code>a</code> coordinate as a <CODE>FieldElement</CODE>
	 * @param b
	 *          the <code>b</code> coordinate as a <CODE>FieldElement</CODE>
	 * @param curveOrder
	 *          the order of this curve if known, <code>null</code> otherwise
	 */
	BinaryAffineCurve(FieldElement a, FieldElement b, BigInteger curveOrder)
	{
		a_ = a;
		b_ = b;
		field_ = a.getField();
		order_ = curveOrder;
	}

	/**
	 * Adds two points of this curve. Either point may be the point at infinity, which doesn't
	 * have coordinates. The result will be stored in the first <CODE>ECPoint</CODE> object.
	 * <P>
	 * This method calculates the sum of the received point 'p' and the point 'q'. If p equals q (and
	 * p is finite), it calculates the sum of 'p' and p. The result of the addition is stored in the
	 * received point 'p'.
	 *
	 * @param p
	 *          the first point to add
	 * @param q
	 *          the second point to add
	 */
	public void addPoint(ECPoint p, ECPoint q)
	{
		// q is cloned when it is p itself. The formulas below write p's x before reading q's x and
		// y, and they would read the changed values if q were p.
		if (q == p)
		{
			if (p.isInfinity())
				return;
			q = (ECPoint)q.clone();
		}
		// so we know they're not identical

		if (p.isInfinity())
		{
			if (q.isInfinity())
				return;
				// since q != p, we can just steal the
			// respective coordinate value
			Coordinate c = (Coordinate)q.getCoordinates().clone();
			p.setCoordinates(c);
			p.unsetInfinity(); // just to make sure
			return;
		}
		else
		if (q.isInfinity())
			return;

		// + means add_f
		// * means mul_f
		// / means div_f

		// and we still don't know they're not additive inverses

		FieldElement lambda;
		// Different x values: general addition with slope (y1 + y2) / (x1 + x2), whose divisor is
		// nonzero here.
		if (!p.getCoordinates().getX().equals(q.getCoordinates().getX()))
		{
			// P != -Q

			// s = (y1 + y2) / (x1 + x2)
			lambda = FieldElement.add(p.getCoordinates().getY(), q.getCoordinates().getY())
				.divide(FieldElement.add(p.getCoordinates().getX(), q.getCoordinates().getX()));

			// x3 = s^2 + a + s + x1 + x2
			p.getCoordinates().setX(
				FieldElement.add(a_, FieldElement.square(lambda))
					.add(lambda)
					.add(p.getCoordinates().getX())
					.add(q.getCoordinates().getX()));

			// y3 = (x3 + x2) * s + x3 + y2
			p.getCoordinates().setY(
				FieldElement.add(p.getCoordinates().getX(), q.getCoordinates().getX())
					.multiply(lambda)
					.add(p.getCoordinates().getX())
					.add(q.getCoordinates().getY()));

			return;
		}
		// ok, so it's the same x, but what about the y
		if (p.getCoordinates().getY().equals(q.getCoordinates().getY())
			&& !q.getCoordinates().getX().isZero())
		{
			// s = x1 + (y1 / x1)
			FieldElement help = FieldElement.add(q.getCoordinates().getY(), q.getCoordinates().getX());
			try
			{
				// x was checked nonzero above, so the divisor is invertible.
				help = FieldElement.divide(q.getCoordinates().getY(), q.getCoordinates().getX());
			}
			catch (FieldException ex)
			{
				throw new IllegalArgumentException("A non invertible FieldElement is fed to method FieldElement#divide");
			}
			lambda = FieldElement.add(p.getCoordinates().getX(), help);

			// x3 = s^2 + s + a
			p.getCoordinates().setX(FieldElement.add(a_, FieldElement.square(lambda)).add(lambda));

			// y3 = s * x3 + x3 + x1^2
			p.getCoordinates().setY(
				FieldElement.add(FieldElement.multiply(lambda, p.getCoordinates().getX()),
					p.getCoordinates().getX()).add(FieldElement.square(q.getCoordinates().getX())));

			return;
		}
		// ok, so p and q are additive inverses, so p+q is infinity
		p.setInfinity();
		return;
	}

	/**
	 * Doubles a point on this curve; computes a + a.
	 *
	 * @param a
	 *          the point to double
	 */
	public void doublePoint(ECPoint a)
	{
		if (a.isInfinity())
			return;
		addPoint(a, a);
	}

	/**
	 * Gets the <CODE>Field</CODE> of this curve.
	 *
	 * @return the <CODE>Field</CODE> of this curve
	 */
	public Field getField()
	{
		return field_;
	}

	/**
	 * Inverts the given point.
	 *
	 * @param a
	 *          the point to invert
	 */
	public void invert(ECPoint a)
	{
		if (a.isInfinity())
			return;
		// Negation on this curve is (x, y) -> (x, x + y). The add works on a clone, so the point's
		// own X stays as it was.
		FieldElement x = (FieldElement)a.getCoordinates().getX().clone();
		a.getCoordinates().setY(x.add(a.getCoordinates().getY()));
	}

	/**
	 * Multiplies the given point with the value of val.
	 *
	 * @param p
	 *          the point to multiply with val, the result is stored there
	 * @param val
	 *          the value as a <CODE>BigInteger </CODE> to multiply the point with
	 */
	public void multiply(ECPoint p, BigInteger val)
	{
		if (p.isInfinity())
			return;

		// Reduction only happens for val >= order. Negative values are not reduced, and without a
		// known order val is used as given.
		if (order_ != null && val.compareTo(order_) >= 0)
			val = val.mod(order_);

		ECPoint pNeg = (ECPoint)p.clone();
		switch (val.signum())
		{
			case 0 :
				p.setInfinity();
				return;
			case -1 :
				val = val.negate();
				p.invert();
				// pNeg still holds the original point, which is the negation of the inverted p.
				break;
			case 1 :
				pNeg.invert();
			default :
				break;
		}

		ECPoint result = (ECPoint)p.clone();
		// Signed digits from h = 3 * val: at bit i, p is added where h has a 1 and val a 0, and
		// pNeg where the reverse holds; result starts as p for the top bit. Example, val = 5
		// (101), h = 15 (1111): i = 2 doubles to 2P with no add; i = 1 doubles to 4P and adds P,
		// giving 5P.
		BigInteger h = val.multiply(Constants.BIG_THREE);
		for (int i = (h.bitLength() - 2); i > 0; i--)
		{
			result.doublePoint();
			if (h.testBit(i) && !val.testBit(i))
				result.addPoint(p);
			if (!h.testBit(i) && val.testBit(i))
				result.addPoint(pNeg);
		}

		if (result.isInfinity())
			p.setInfinity();
		else
		{
			// Values are written into p's own coordinate object, so references held to it stay
			// valid.
			p.getCoordinates().setX(result.getCoordinates().getX());
			p.getCoordinates().setY(result.getCoordinates().getY());
		}
	}

	public boolean useAffine()
	{
		return true;
	}
}
