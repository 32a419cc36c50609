package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.util.Utils;

import java.util.Hashtable;

/**
 * The class for managing the field implementation.
 * <p>
 * This class manages the selection of the point coordinates used within a certain field.
 * <p>
 * At the moment, the use of projective or mixed coordinates has an influence on these fields:
 * <UL>
 * <LI>a field over a prime p = {0, 1, 2,... p-1} has projective coordinates as default, or mixed
 * coordinates if enabled (supporting FastPrimeCurve)
 * <LI>a field over GF(2^m) has projective coordinates as default
 * </UL>
 *
 * @see CoordinateTypes#setDefaultCoordinates(int, int)
 */
public class CoordinateTypes
{
	public static final int AFFINE_COORDINATES = 0;
	public static final int PROJECTIVE_COORDINATES = 1;
	public static final int MIXED_COORDINATES = 2;

	/**
	 * Maps the field identifiers to their default coordinate types.
	 */
	protected static Hashtable defaultCoordinates_ = new Hashtable();

	/**
	 * Checks if the speedup is activated and sets the default coordinate types of the fields.
	 */
	static
	{
		// Identifier 1 gets mixed coordinates only when the speedup is on; identifier 2 always
		// gets projective. This block runs once at class loading, so a later speedup setting does
		// not change these defaults.
		if (Utils.isSpeedUpEnabled())
			defaultCoordinates_.put(new Integer(PrimeField.PRIME_FIELD_ID), new Integer(MIXED_COORDINATES));
		else
			defaultCoordinates_.put(new Integer(PrimeField.PRIME_FIELD_ID), new Integer(PROJECTIVE_COORDINATES));
		defaultCoordinates_.put(new Integer(BinaryField.BINARY_FIELD_ID), new Integer(PROJECTIVE_COORDINATES));
	}

	/**
	 * Gets the default <CODE>Coordinate</CODE> for <CODE>Field</CODE> with the specified
	 * identifier.
	 *
	 * @param fieldID
	 *          the identifier for the specific field
	 *
	 * @return an integer representing the coordinate (projective or affine)
	 */
	public static int getDefaultCoordinates(int fieldID)
	{
		// Identifiers never registered throw a RuntimeException instead of falling back to some
		// default.
		Integer i = (Integer)defaultCoordinates_.get(new Integer(fieldID));
		if (i == null)
			throw new RuntimeException("Don't have default coordinates for field "+fieldID);
		return i.intValue();
	}

	/**
	 * Sets the default <CODE>Coordinate</CODE> for <CODE>Field</CODE> with the specified
	 * identifier.
	 *
	 * @param fieldID
	 *          the identifier for the specific field
	 * @param coordinateType
	 *          the coordinate type which should be default for the given field
	 */
	public static void setDefaultCoordinates(int fieldID, int coordinateType)
	{
		// The table is shared by the whole JVM, and a new value replaces the old one for every
		// later lookup.
		defaultCoordinates_.put(new Integer(fieldID), new Integer(coordinateType));
	}
}
