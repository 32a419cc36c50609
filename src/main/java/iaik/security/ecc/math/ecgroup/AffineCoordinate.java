package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.util.PointCoDec;
import iaik.security.ecc.util.PointFormatter;

/**
 * The class used to represent affine coordinates.
 * <P>
 * X and Y in equation x^3 + ax + b = y^2 (affine equation of an elliptic curve)
 * coordinates as field elements. Leading coefficient is assumed to be one.
 *
 * @see ProjectiveCoordinate
 */
public class AffineCoordinate extends Coordinate implements Cloneable
{
	/**
	 * Create a new <CODE>AffineCoordinate</CODE> object with the given values.
	 *
	 * @param x
	 *          the x coordinate
	 * @param y
	 *          the y coordinate
	 */
	public AffineCoordinate(FieldElement x, FieldElement y)
	{
		// The type is fixed to AFFINE_COORDINATES. hashCode uses it, and getCoordinateType()
		// reports it.
		super(x, y, CoordinateTypes.AFFINE_COORDINATES);
	}

	/**
	 * Creates a clone of this coordinate. The coordinate itself is cloned, i.e. the x- and the
	 * y-value are cloned as well.
	 *
	 * @return the clone of this object
	 */
	public Object clone()
	{
		// super.clone copies only the references, so x and y are cloned next and the copy shares
		// no field element with this coordinate.
		AffineCoordinate ac = (AffineCoordinate)super.clone();
		ac.x_ = (FieldElement)x_.clone();
		ac.y_ = (FieldElement)y_.clone();
		return ac;
	}

	/**
	 * Checks whether the parameter is an affine coordinate with the same values as this one.
	 *
	 * @param other
	 *          the object to test
	 *
	 * @return <code>true</code> if <code>other</code> is of type <code>AffineCoordinate</code>
	 *         and both have the same values, <code>false</code> otherwise
	 */
	public boolean equals(Object other)
	{
		// Only another AffineCoordinate can be equal. A projective coordinate for the same point
		// is not, so ECPoint.equals compares the toAffine() forms.
		if (other instanceof AffineCoordinate)
		{
			AffineCoordinate ac = (AffineCoordinate)other;
			if (ac.x_.equals(x_) && ac.y_.equals(y_))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Calculates a hash code for this object.
	 *
	 * @return the hash code of the object
	 */
	public int hashCode()
	{
		// coordinateType_ is the same for every affine coordinate, so this hash agrees with
		// equals, which looks only at x and y.
		return coordinateType_+x_.hashCode()+y_.hashCode();
	}

	/**
	 * Converts this coordinate to affine coordinates. If this coordinate is affine, it does not
	 * need to be converted, only a reference to this coordinate is returned. If this coordinate is
	 * not affine, it has to be converted.
	 *
	 * @return the converted coordinates
	 */
	public Coordinate toAffine()
	{
		// The result is this very object, so changing it changes the point it belongs to.
		return this;
	}

	/**
	 * Converts this coordinate to its ASN.1 representation, an OCTET STRING which contains the
	 * encoded coordinates of this point.
	 *
	 * @return this coordinate as an <CODE>OCTET_STRING</CODE>
	 */
	public OCTET_STRING toASN1Object()
	{
		try
		{
			// get a reference to the point data class
			PointFormatter pf = PointFormatter.getInstance();
			// and use it to determine the codec
			PointCoDec codec = pf.getPointCodec();
			// encoding normally
			byte[] res = codec.encodePoint(this, pf.getDefaultCompressionMethods());
			return new OCTET_STRING(res);
		}
		catch (ECCException ex)
		{
			// Encoding failures surface as unchecked exceptions, since this method declares none.
			throw new RuntimeException("Cannot encode coordinates " + ex.toString());
		}
	}

	/**
	 * Converts this coordinate to projective coordinates with Z set to one.
	 *
	 * @return the projective coordinates
	 */
	public ProjectiveCoordinate toProjective()
	{
		// With Z = 1 the projective triple (x, y, 1) denotes the same point. x and y are passed on
		// as they are, not cloned.
		FieldElement one = this.getX().getField().getONEelement();
		return new ProjectiveCoordinate(this.getX(), this.getY(), one);
	}

	/**
	 * Wraps the string of the coordinates in a String object together with a header.
	 *
	 * @return the string representation of this object
	 */
	public String toString()
	{
		return "X: " + x_.toString() + "\nY: " + y_.toString();
	}
}
