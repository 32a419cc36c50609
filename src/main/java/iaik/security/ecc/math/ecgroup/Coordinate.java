package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.math.field.FieldElement;

/**
 * Implements the point's coordinate pair with X and Y in the field F.
 * <P>
 * This coordinate pair represents a point's position on the elliptic curve. The
 * coordinates are represented as FieldElement objects.
 *
 * @see ECCElement
 */
public abstract class Coordinate implements Cloneable
{
	// The internal representation of the coordinate's type.
	protected int coordinateType_;

	// The internal representation of the coordinate's X.
	protected FieldElement x_;

	// The internal representation of the coordinate's Y.
	protected FieldElement y_;

/**
	 * Creates a new <CODE>Coordinate</CODE> object with the given values.
	 *
	 * @param x
	 *          the x coordinate
	 * @param y
	 *          the y coordinate
	 * @param type
	 *          the type of this coordinate
	 */
	protected Coordinate(FieldElement x, FieldElement y, int type)
	{
		// The elements are stored as given, not copied, so later changes to them show through this
		// coordinate.
		x_ = x;
		y_ = y;
		coordinateType_ = type;
	}

	/**
	 * Creates a shallow clone of this coordinate; the x- and the y-value are shared with this
	 * object.
	 *
	 * @return the clone of this object
	 */
	public Object clone()
	{
		try
		{
			// This copy is shallow and shares x_ and y_. Subclasses needing independent values
			// clone them afterwards, as AffineCoordinate does.
			return (super.clone());
		}
		catch (CloneNotSupportedException e)
		{
			// This class implements Cloneable, so Object.clone does not throw here and null is not
			// returned in practice.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks whether the parameter is an <CODE>Coordinate</CODE> with the same values as this one.
	 *
	 * @param e
	 *          the object to test
	 *
	 * @return <code>true</code> if <code>e</code> is of type <code>Coordinate</code> and both
	 *         coordinates are equal, <code>false</code> otherwise
	 */
	public abstract boolean equals(Object e);

	/**
	 * Gets the coordinate's type (projective, affine or mixed coordinates).
	 *
	 * @return the coordinate's type
	 *
	 * @see iaik.security.ecc.math.ecgroup.CoordinateTypes
	 */
	public int getCoordinateType()
	{
		// The values are the CoordinateTypes constants: 0 affine, 1 projective, 2 mixed.
		return coordinateType_;
	}

	/**
	 * Gets the x value as an <CODE>FieldElement</CODE>.
	 *
	 * @return the X value
	 */
	public FieldElement getX()
	{
		return x_;
	}

	/**
	 * Gets the y value as an <CODE>FieldElement</CODE>.
	 *
	 * @return the Y value
	 */
	public FieldElement getY()
	{
		return y_;
	}

	/**
	 * Calculates a hash code for this object.
	 *
	 * @return the hash code of the object
	 */
	public abstract int hashCode();

	/**
	 * Converts this coordinate to affine coordinates. If this coordinate is affine, it does not
	 * need to be converted, only a reference to this coordinate is returned. If this coordinate is
	 * not affine, it has to be converted.
	 *
	 * @return the converted coordinates
	 */
	public abstract Coordinate toAffine();

	/**
	 * Converts this coordinate to its ASN.1 representation, an OCTET STRING which contains the
	 * encoded coordinates of this point.
	 *
	 * @return this coordinate as an <CODE>OCTET_STRING</CODE>
	 */
	public abstract OCTET_STRING toASN1Object();

	/**
	 * Wraps the strings of the coordinates in a String object together with a header.
	 *
	 * @return the string representation of this object
	 */
	public String toString()
	{
		return "X: "+x_.toString()+ "\nY: "+y_.toString();
	}

    /**
     * Sets the x value of this coordinates.
     * 
     * @param x the X value
     */
    protected void setX(FieldElement x)
    {
        // Only the reference is replaced. The curve classes write their results through this, so
        // the owning point sees the new value at once.
        x_ = x;
    }

    /**
     * Sets the y value of this coordinates.
     * 
     * @param y the Y value
     */
    protected void setY(FieldElement y)
    {
        y_ = y;
    }
}
