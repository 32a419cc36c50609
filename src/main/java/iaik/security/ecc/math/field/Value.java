package iaik.security.ecc.math.field;

/**
 * This interface defines the value of a field element. Every field
 * implementation has its own representation of the values of its
 * elements; a <code>FieldElement</code> holds one of them.
 */
interface Value extends Cloneable
{
	/**
	 * Creates and returns a copy of this value. Changing the copy
	 * does not affect this value.
	 * @return a copy of this value
	 */
	public abstract Object clone();

	/**
	 * Returns whether the value is one.
	 * @return <code>true</code> if the value is 1, <code>false</code> otherwise.
	 */
	public abstract boolean isOne();

	/**
	 * Returns whether the value is zero.
	 * @return <code>true</code> if the value is 0, <code>false</code> otherwise.
	 */
	public abstract boolean isZero();

	/**
	 * Tests whether the bit at a given position is set.
	 * @param i the position of the bit to be tested
	 * @return <code>true</code> if the bit is set, <code>false</code> otherwise
	 */
	public abstract boolean testBit(int i);

	/**
	 * Returns the value as a non-negative <code>BigInteger</code>.
	 * @return the value as <code>BigInteger</code>
	 */
	public abstract java.math.BigInteger toBigInt();

	/**
	 * Returns the value as big-endian byte array of the given length,
	 * aligned to the right.
	 * @param len the length of the byte array
	 * @return the value as byte array of length <code>len</code>
	 */
	public abstract byte [] toByteArray(int len);
}
