package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.util.PointFormatter;

import java.math.BigInteger;

/**
 * Represents an elliptic curve point.
 *
 * <P>
 * The class provides methods for doubling a point, adding two points, multiplying a point with a
 * scalar.
 *
 * @see EllipticCurve
 */
public class ECPoint implements Cloneable
{

	/**
	 * The coordinates of this point.
	 */
	private Coordinate coordinates_;

	/**
	 * The underlying curve used by this point.
	 */
	protected EllipticCurve curve_;

	/**
	 * The flag to specify if the point is the point at infinity.
	 */
	protected boolean isInfinity_ = false;

	/**
	 * Constructs an ECPoint object belonging to a curve from the encoded point, decoded with the
	 * point codec of the <CODE>PointFormatter</CODE>.
	 *
	 * @param encoded
	 *          the encoded point
	 * @param curve
	 *          the elliptic curve the point belongs to
	 *
	 * @throws ECCException
	 *           if the decoding has failed
	 */
	public ECPoint(byte[] encoded, EllipticCurve curve) throws ECCException
	{
		curve_ = curve;
		// The codec signals the point at infinity by returning null.
		coordinates_ = PointFormatter.getInstance().getPointCodec().decodePoint(encoded, curve);

		if (coordinates_ == null)
		{
			isInfinity_ = true;
		} else
		{
			// Decoded coordinates are taken to be affine. For a curve not using affine coordinates
			// they become projective with Z = 1, and the cast throws ClassCastException for any
			// other coordinate class.
			isInfinity_ = false;
			// if the EC curve wants projective coordinates
			if (!curve.useAffine())
			{
				// we have to provide them
				coordinates_ = (((AffineCoordinate) coordinates_).toProjective());
			}
		}
	}

	/**
	 * Constructs an <CODE>ECPoint</CODE> object over the given <CODE>EllipticCurve</CODE> with the
	 * specified <CODE>Coordinate</CODE> object.
	 *
	 * @param c
	 *          the coordinate object of the point
	 * @param curve
	 *          the curve the point belongs to
	 */
	ECPoint(Coordinate c, EllipticCurve curve)
	{
		// The coordinate object is taken over without copying and without checking its type
		// against the curve.
		coordinates_ = c;
		curve_ = curve;
		isInfinity_ = false;
	}

	/**
	 * Constructs an <CODE>ECPoint</CODE> object belonging to the given <CODE>EllipticCurve</CODE>
	 * and representing the point at infinity.
	 *
	 * @param curve
	 *          the curve the point belongs to
	 */
	ECPoint(EllipticCurve curve)
	{
		// coordinates_ stays null here; the methods of this class that read coordinates check
		// isInfinity_ first.
		isInfinity_ = true;
		curve_ = curve;
	}

	/**
	 * Adds this <CODE>ECPoint</CODE> to the specified <CODE>ECPoint</CODE> object and stores the
	 * result in this object.
	 *
	 * @param other
	 *          the other <CODE>ECPoint</CODE> object to which this one shall be added
	 *
	 * @see EllipticCurve#addPoint(ECPoint, ECPoint)
	 */
	public void addPoint(ECPoint other)
	{
		curve_.addPoint(this, other);
	}

	/**
	 * Crates a clone of this <CODE>ECPoint</CODE>.
	 *
	 * @return a clone of this object
	 */
	public Object clone()
	{
		try
		{
			ECPoint point = (ECPoint)super.clone();
			// An infinity clone keeps whatever coordinates_ reference this point holds, and every
			// clone shares curve_.
			if (isInfinity_)
			{
				return point;
			} else
			{
				// How deep this copy goes depends on the coordinate class: AffineCoordinate clones
				// x and y, while Coordinate.clone copies only references.
				point.coordinates_ = (Coordinate)coordinates_.clone();
				return point;
			}
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Doubles this <CODE>ECPoint</CODE> on this object itself.
	 *
	 * @see EllipticCurve#doublePoint(ECPoint)
	 */
	public void doublePoint()
	{
		curve_.doublePoint(this);
	}

	/**
	 * Tests whether another object is equal to this <CODE>ECPoint</CODE> object.
	 *
	 * @param object
	 *          the <CODE>Object</CODE> to be tested on equality
	 *
	 * @return <code>true</code> if the other object is an <CODE>ECPoint</CODE> and is equal to
	 *         this one's i.e. the coordinates contain the same x and y value.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof ECPoint)
		{
			ECPoint o = (ECPoint) object;
			// Two infinity points are equal regardless of their curves.
			if (o.isInfinity())
			{
				if (isInfinity_)
				{
					return true;
				}
				return false;
			}
			if (isInfinity_)
			{
				return false;
			}
			// Curves compare by a and b only.
			if (!curve_.equals(o.curve_))
			{
				return false;
			}
			// Comparison uses the affine forms, so projective representations of one point with
			// different Z compare equal.
			return coordinates_.toAffine().equals(o.coordinates_.toAffine());
		}
		return false;
	}

	/**
	 * Returns the coordinates of this point. The coordinates object is not a copy, modifying the
	 * retrieved object alters the point's value!
	 *
	 * @return the coordinates of this point
	 */
	public Coordinate getCoordinates()
	{
		return coordinates_;
	}

	/**
	 * Returns the elliptic curve over which this <CODE>ECPoint</CODE> is defined.
	 *
	 * @return the elliptic curve of this <CODE>ECPoint</CODE>
	 */
	public EllipticCurve getCurve()
	{
		return curve_;
	}

	/**
	 * Calculates a hash code of this <CODE>ECPoint</CODE>.
	 *
	 * @return the hash code of this <CODE>ECPoint</CODE>
	 */
	public int hashCode()
	{
		// As in equals, an infinity point hashes alike on every curve, and a finite point by its
		// affine form and its curve's a and b.
		return isInfinity_ ? 1 : coordinates_.toAffine().hashCode() + curve_.hashCode();
	}

	/**
	 * Inverts this <CODE>ECPoint</CODE>.
	 *
	 * @see EllipticCurve#invert(ECPoint)
	 */
	public void invert()
	{
		curve_.invert(this);
	}

	/**
	 * Tests if this <CODE>ECPoint</CODE> is the point at infinity.
	 *
	 * @return <code>true</code> if this point is the infinity point, <code>false</code> otherwise
	 */
	public boolean isInfinity()
	{
		return isInfinity_;
	}

	/**
	 * Multiplies this <CODE>ECPoint</CODE> with the given value.
	 *
	 * @param val
	 *          the multiplicator as a <CODE>BigInteger<CODE>
	 *
	 * @see EllipticCurve#multiply(ECPoint, BigInteger)
	 */
	public void multiply(BigInteger val)
	{
		curve_.multiply(this, val);
	}

    /**
     * Multiplies two elliptic curve points, this point with <code>k</code>
     * and <code>q</code> with <code>l</code>, and stores the sum in this point.
     * The multiplicators do not need to be positive.
     * 
     * @param k
     *            the multiplicator for this point as a
     *            <CODE>BigInteger<CODE>
     * @param q
     *            an arbitrary elliptic curve point   
     * @param l
     *            the multiplicator for the point <code>q</code> as a
     *            <CODE>BigInteger<CODE>
     * 
     * @see EllipticCurve#multiply2(ECPoint, BigInteger, ECPoint, BigInteger)     
     */
    public void multiply2(BigInteger k, ECPoint q, BigInteger l)
    {
        // With EllipticCurveImpl.multiply2, q stays unchanged.
        curve_.multiply2(this, k, q, l);
    }

    /**
     * Precompute points in a complex table for fast multiplication, using the window method. The
     * curve of this point has to be a <CODE>FastPrimeCurve</CODE>.
     * 
     * @see iaik.performance.Performance
     */
    public void precomputePoints()
    {
        ((FastPrimeCurve)curve_).precomputePoints(this);
    }

	/**
	 * Sets the value of this coordinate to have the point at infinity.
	 */
	public void setInfinity()
	{
		// Only the flag changes. The old coordinates stay in place, and unsetInfinity() brings
		// them back unchanged.
		isInfinity_ = true;
	}

	/**
	 * Converts this <CODE>ECPoint</CODE> to its ASN.1 representation.
	 * <p>
	 * This will be an OCTET STRING with just one byte, a zero (0), if this is the point at
	 * infinity, otherwise an OCTET STRING which contains the encoded coordinates of this point.
	 *
	 * @return this point as an ASN.1 OCTET STRING
	 */
	public OCTET_STRING toASN1Object()
	{
		if (isInfinity_)
		{
			// A single zero byte stands for the point at infinity.
			byte[] res = { 0 };
			return new OCTET_STRING(res);
		} else
		{
			return coordinates_.toASN1Object();
		}
	}

	/**
	 * Converts this <CODE>ECPoint</CODE> to a <CODE>String</CODE> representation and
	 * returns this one.
	 *
	 * @return the <CODE>String</CODE> representation of the <CODE>ECPoint</CODE>
	 */
	public String toString()
	{
		if (isInfinity_)
		{
			return "Infinity";
		} else
		{
			return coordinates_.toString();
		}
	}

	/**
	 * Sets this point to be a valid point, not the infinity point.
	 */
	public void unsetInfinity()
	{
		isInfinity_ = false;
	}

    /**
     * Changes the coordinates of that point. Be careful with this method, as 
     * it does NOT perform any checks, whether the new coordinates represent
     * a valid point! This can be useful if points shall not be destroyed but
     * only need their coordinates to be reset (with eventually new values).
     * 
     * @param c the new coordinates of this point
     *  
     */
    public void setCoordinates(Coordinate c)
    {
        // c is stored by reference, so later changes to it show in this point. The infinity flag
        // is left as it is.
        coordinates_ = c;
    }
}
