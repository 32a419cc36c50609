package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * Represents an elliptic curve over a binary field using projective coordinates.
 *
 * @see ECCElement
 * @see EllipticCurveImpl
 */
class BinaryProjectiveCurve extends EllipticCurveImpl
{
	// b squared m-2 times, i.e. the fourth root of b; computed on first use
	protected FieldElement c_ = null;

	/**
	 * Creates a new <CODE>BinaryProjectiveCurve</CODE> instance with the given <code>a</code>,
	 * <code>b</code>, and the order. All parameter have to represent valid field elements.
	 *
	 * @param a
	 *          the <code>a</code> coordinate as a <CODE>FieldElement</CODE>
	 * @param b
	 *          the <code>b</code> coordinate as a <CODE>FieldElement</CODE>
	 * @param curveOrder
	 *          the order of this curve if known, <code>null</code> otherwise
	 */
	BinaryProjectiveCurve(FieldElement a, FieldElement b, BigInteger curveOrder)
	{
		a_ = a;
		b_ = b;
		field_ = a.getField();
		order_ = curveOrder;
	}

/**
	 * Adds q to p. Either point may be the point at infinity, which doesn't have coordinates. The
	 * result will be stored in the first ECPoint.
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
		// elliptic addition
		if (q.equals(p))
		{
			// q.equals(p) compares affine values, so equal points in any representation are
			// doubled here. Further down, T1 = 0 can then only mean q = -p.
			if (p.isInfinity())
				return;
			doublePoint(p);
			return;
		}

		if (p.isInfinity())
		{
			// p gets a clone of q's coordinates so the two points stay independent.
			Coordinate pc = (Coordinate)q.getCoordinates().clone();
			p.setCoordinates(pc);
			p.unsetInfinity(); // just to make sure
			return;
		}

		if (q.isInfinity())
			return;

		/*
		 * T1 to T6 hold the X, Y and Z values of p and q, in this order,
		 * T7 and T8 are temporaries and T9 holds a.
		 */
		FieldElement T1 = (FieldElement)p.getCoordinates().getX().clone();
		FieldElement T2 = (FieldElement)p.getCoordinates().getY().clone();
		FieldElement T3 = (FieldElement)((ProjectiveCoordinate)p.getCoordinates())
			.getZ()
			.clone();
		FieldElement T4 = (FieldElement)q.getCoordinates().getX().clone();
		FieldElement T5 = (FieldElement)q.getCoordinates().getY().clone();
		FieldElement T6 = (FieldElement)((ProjectiveCoordinate)q.getCoordinates())
			.getZ()
			.clone();
		FieldElement T7 = null;
		FieldElement T8 = null;
		FieldElement T9 = null;

		// T9 is set, and later used, only when a != 0, which saves the a * Z3^2 term on curves
		// with a = 0.
		if (!a_.isZero())
			T9 = (FieldElement)a_.clone();

		// If q's Z is 1, the scaling of p's X and Y by Z2^2 and Z2^3 is skipped, since both
		// factors are one.
		if (!((ProjectiveCoordinate)q.getCoordinates()).getZ().isOne())
		{
			T6 = (FieldElement)((ProjectiveCoordinate)q.getCoordinates()).getZ().clone();
			T7 = FieldElement.square(T6);
			T1 = T1.multiply(T7);
			T7 = T7.multiply(T6);
			T2 = T2.multiply(T7);
		}
		// Next T1 = X1*Z2^2 + X2*Z1^2 and T2 = Y1*Z2^3 + Y2*Z1^3. These are the differences of the
		// affine x and y over a common denominator, because addition is subtraction in
		// characteristic 2.
		T7 = FieldElement.square(T3);
		T8 = FieldElement.multiply(T4, T7);
		T1 = T1.add(T8);
		T7 = T7.multiply(T3);
		T8 = FieldElement.multiply(T5, T7);
		T2 = T2.add(T8);

		// Equal affine x here means q = -p, as equal points were sent to doublePoint above.
		if (T1.isZero())
		{
			p.setInfinity();
			return;
		}
		T4 = T4.multiply(T2);
		T3 = T3.multiply(T1);
		T5 = T5.multiply(T3);
		T4 = T4.add(T5);
		T5 = FieldElement.square(T3);
		T7 = FieldElement.multiply(T4, T5);

		// Z3 = Z1 * T1 * Z2, with the Z2 factor skipped when it is one.
		if (!((ProjectiveCoordinate)q.getCoordinates()).getZ().isOne())
			T3 = T3.multiply(T6);

		T4 = FieldElement.add(T2, T3);
		T2 = T2.multiply(T4);
		T5 = FieldElement.square(T1);
		T1 = T1.multiply(T5);

		if (!a_.isZero())
		{
			T8 = FieldElement.square(T3);
			T9 = T9.multiply(T8);
			T1 = T1.add(T9);
		}

		T1 = T1.add(T2);
		T4 = T4.multiply(T1);
		T2 = FieldElement.add(T4, T7);
		// p's coordinate object is updated in place and must be a ProjectiveCoordinate, or the
		// cast throws ClassCastException.
		p.getCoordinates().setX(T1);
		p.getCoordinates().setY(T2);
		((ProjectiveCoordinate)p.getCoordinates()).setZ(T3);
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
		// A point with X = 0 has order 2, so its double is infinity (Z3 = X1 * Z1^2 would be 0).
		if (a.getCoordinates().getX().isZero())
		{
			a.setInfinity();
			return;
		}

		// c_ is computed once per curve. m is the degree of a's field, which must be a
		// BinaryField. In GF(2^m), m squarings give b back, so m - 2 squarings give the root c
		// with c^4 = b.
		if (c_ == null)
		{
			c_ = (FieldElement)this.b_.clone();
			int m = ((BinaryField)a_.getField()).getOrder();
			for (int i = 1; i <= m - 2; i++)
				c_ = c_.square();
		}

		/*
		 * T1 to T3 hold the X, Y and Z values of the point, T4 holds c.
		 */
		FieldElement T1 = (FieldElement)a.getCoordinates().getX().clone();
		FieldElement T2 = (FieldElement)a.getCoordinates().getY().clone();
		FieldElement T3 = (FieldElement)((ProjectiveCoordinate)a.getCoordinates())
			.getZ()
			.clone();
		FieldElement T4 = (FieldElement)c_.clone();

		// Doubling yields Z3 = X1 * Z1^2 and X3 = (X1 + c * Z1^2)^4. All work is on clones, and
		// the point's fields are replaced only at the end.
		T2 = T2.multiply(T3);
		T3 = T3.square();
		T4 = T4.multiply(T3);
		T3 = T3.multiply(T1);
		T2 = T2.add(T3);
		T4 = T4.add(T1);
		T4 = T4.square();
		T4 = T4.square();
		T1 = T1.square();
		T2 = T2.add(T1);
		T2 = T2.multiply(T4);
		T1 = T1.square();
		T1 = T1.multiply(T3);
		T2 = T2.add(T1);
		T1 = T4;
		a.getCoordinates().setX(T1);
		a.getCoordinates().setY(T2);
		((ProjectiveCoordinate)a.getCoordinates()).setZ(T3);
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
		// Negation of (X, Y, Z) is (X, X*Z + Y). The multiply works on a clone, so the point's X
		// stays as it was.
		FieldElement x = (FieldElement)a.getCoordinates().getX().clone();
		a.getCoordinates().setY(
			x.multiply(((ProjectiveCoordinate)a.getCoordinates()).getZ()).add(
				a.getCoordinates().getY()));
	}

	/**
	 * Multiplies the given point with the value of val.
	 *
	 * @param p
	 *          the point to multiply with val, the result is stored there
	 * @param val
	 *          the value as a <CODE>BigInteger </CODE> to multiply the point with, w/o checks
	 */
	public void multiply(ECPoint p, BigInteger val)
	{
		if (p.isInfinity())
			return;

		// Same order reduction and signed-digit loop as BinaryAffineCurve.multiply; see the worked
		// example there.
		if (order_ != null && val.compareTo(order_) >= 0)
			val = val.mod(order_);

		ECPoint pNeg = (ECPoint)p.clone();
		switch (val.signum())
		{
			case 0 :
				p.setInfinity();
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
			// X, Y and Z are all copied into p's coordinate object, since Y and X alone would pair
			// with p's old Z.
			ProjectiveCoordinate rz = (ProjectiveCoordinate)result.getCoordinates();
			ProjectiveCoordinate pz = (ProjectiveCoordinate)p.getCoordinates();
			p.getCoordinates().setX(result.getCoordinates().getX());
			p.getCoordinates().setY(result.getCoordinates().getY());
			pz.setZ(rz.getZ());
		}
	}

	public boolean useAffine()
	{
		return false;
	}
}
