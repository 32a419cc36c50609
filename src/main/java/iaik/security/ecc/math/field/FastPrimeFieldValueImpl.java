package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * This class implements the field values for fast prime fields. The value
 * is held in an array of <code>int</code> words, least significant word first.
 */
class FastPrimeFieldValueImpl implements Value
{
// Constructors
	/**
	 * Creates a new field value with value zero. The word array has room
	 * for the product of two values and a carry word.
	 * @param intLength the number of words of the modulus
	 */
	FastPrimeFieldValueImpl(int intLength)
	{
		// Example: a 521-bit modulus has 17 words, so the array holds 2*17+1 = 35 words.
		intLength_ = intLength;
		intValue_ = new int[2*intLength + 1];
	}

// Methods
	/**
	 * Creates and returns a copy of this object. Changing the copy
	 * will not affect the original one.
	 * @return a clone of this object.
	 */
	public Object clone()
	{
		FastPrimeFieldValueImpl v = new FastPrimeFieldValueImpl(intLength_);
		System.arraycopy(intValue_, 0, v.intValue_, 0, intValue_.length);
		return v;
	}

	/**
	 * Two objects of this class are equal if their values are equal.
	 * @param other the object to compare this field value with
	 * @return <code>true</code> if the other object is a value with the same words
	 */
	public boolean equals(Object other)
	{
		// Values of a field are always reduced, so equal numbers have equal words.
		if (other instanceof FastPrimeFieldValueImpl == false)
			return false;
		return java.util.Arrays.equals(intValue_, ((FastPrimeFieldValueImpl)other).intValue_);
	}

	/**
	 * Returns a hash code for this field value, computed from its words.
	 * @return the hash code.
	 */
	public int hashCode()
	{
		return java.util.Arrays.hashCode(intValue_);
	}

	/**
	 * Returns whether the value is one.
	 * @return <code>true</code> if the value is 1, <code>false</code> otherwise.
	 */
	public boolean isOne()
	{
		for (int i=intValue_.length-1; i > 0; i--)
			if (intValue_[i] != 0)
				return false;
		return intValue_[0] == 1;
	}

	/**
	 * Returns whether the value is zero.
	 * @return <code>true</code> if the value is 0, <code>false</code> otherwise.
	 */
	public boolean isZero()
	{
		for (int i=0; i < intValue_.length; i++)
			if (intValue_[i] != 0)
				return false;
		return true;
	}

	/**
	 * Shifts the whole word array the given number of bits to the right.
	 * @param shiftBits the number of bits to shift
	 */
	public void shiftRight(int shiftBits)
	{
		// Example: shiftBits 9 takes word i from bit 9 of word i and the low 9 bits of word i+1.
		int words = shiftBits >>> 5;
		int bits = shiftBits & 31;
		for (int i=0; i < intValue_.length; i++)
		{
			int lo = (i + words < intValue_.length) ? intValue_[i + words] : 0;
			int hi = (i + words + 1 < intValue_.length) ? intValue_[i + words + 1] : 0;
			intValue_[i] = (bits == 0) ? lo : (lo >>> bits) | (hi << (32 - bits));
		}
	}

	/**
	 * Tests whether the bit at a given position is set.
	 * @param i the position of the bit to be tested
	 * @return <code>true</code> if the bit is set, <code>false</code> otherwise
	 */
	public boolean testBit(int i)
	{
		int word = i >>> 5;
		if (word >= intValue_.length)
			return false;
		return (intValue_[word] & (1 << (i & 31))) != 0;
	}

	/**
	 * Returns the value as a non-negative <code>BigInteger</code>.
	 * @return the value as <code>BigInteger</code>
	 */
	public BigInteger toBigInt()
	{
		return new BigInteger(1, toByteArray(4*intValue_.length));
	}

	/**
	 * Returns the value as big-endian byte array of the given length,
	 * aligned to the right. Higher bytes of the value that do not fit are dropped.
	 * @param len the length of the byte array
	 * @return the value as byte array of length <code>len</code>
	 */
	public byte [] toByteArray(int len)
	{
		// Byte k counted from the right is byte k&3 of word k>>>2. Example: len 3 and word 0
		// 0x00AABBCC give AA BB CC.
		byte [] ret = new byte[len];
		for (int k=0; k < len && (k >>> 2) < intValue_.length; k++)
			ret[len - 1 - k] = (byte)(intValue_[k >>> 2] >>> ((k & 3) << 3));
		return ret;
	}

	/**
	 * Sets this value to the given non-negative number, which must fit into the words.
	 * @param val the new value
	 */
	void setBigInt(BigInteger val)
	{
		byte [] b = val.toByteArray();
		java.util.Arrays.fill(intValue_, 0);
		// A leading sign byte is zero, so it adds nothing.
		for (int k=0; k < b.length; k++)
			if (b[b.length - 1 - k] != 0)
				intValue_[k >>> 2] |= (b[b.length - 1 - k] & 0xff) << ((k & 3) << 3);
	}

	/**
	 * Returns the value as hexadecimal string.
	 * @return a <code>String</code> representation of the value
	 */
	public String toString()
	{
		return toBigInt().toString(16);
	}

// member variables
	/** the number of words of the modulus.*/
	protected int intLength_;

	/** the words of the value, least significant word first.*/
	protected int [] intValue_;
}
