package iaik.security.ecc.math.field;

import iaik.security.ecc.util.Utils;

import java.math.BigInteger;

/**
 * This class implements the field values for binary fields.
 */
class BinaryFieldValueImpl implements Value
{
    /**
	* Constant representing the unknown order.
	*/
    private final static int UNKNOWN_ORDER = -1;

    /*
	* Calculates the order of a given polynomial.
	* @param poly the polynomial of which the order
	* is to be calculated
	* @return the order
	*/
    protected static int calcOrder(int [] poly)
    {
    	// Scans words from the highest down and bits from the most significant down, stopping at
    	// the first set bit.
    	boolean done = false;
    	int order = 0;

    	int j = poly.length;
    	while (j > 0 && !done)
    	{
    		j--;
    		if (poly[j] != 0)
    		{
	    		int mask = 0x80000000;
	    		int i;
    			for (i = 0; i < 32; i++)
    			{
    				if ((poly[j] & mask) != 0)
    				{
    					// Degree of the found bit is word j, bit 31-i. Example: j=1 with top set
    					// bit 3 (i=28) gives 32+3=35. A zero polynomial and the constant 1 both
    					// give 0.
    					order = (j << 5) + (31-i);
    					done = true;
    					break;
    				}
     				mask >>>= 1;
    			}
    		}
    	}
    	return order;
    }

    /*
	 * Creates a string representation of one word of a field value.
	 * @param poly the word to be converted into a string
	 * @return the hexadecimal string of the word.
	 */
	static String toString(int poly)
	{
		return Integer.toHexString(poly);
	}

// Constructors
	/**
	 * Creates a new instance of the field value and sets the parameters.
	 * @param polynom the polynomial representing the field value
	 */
	public BinaryFieldValueImpl(int [] polynom)
	{
		this(polynom, polynom.length);
	}

	/**
	 * Creates a new instance of the field value. The length of the parameter
	 * array may be shorter than the specified length. Missing high order words
	 * are interpreted as zeros.
	 * @param coeff the coefficients of the field value expressed in an array of
	 * integer values, where the first integer in the array is the
	 * least significant (low order) word.
	 * @param size the length of the value expressed as number of <code>int</code>s.
	 * If the specified array is too long, it is truncated to this size,
	 * otherwise the remaining words are zero.
	 */
	BinaryFieldValueImpl(int [] coeff, int size)
	{
		// Example: coeff {1,2,3} with size 2 gives {1,2}; with size 4 it gives {1,2,3,0}.
		polynomial_ = new int[size];
		int max = coeff.length;
		if (max > size) 
			max = size;
		System.arraycopy(coeff, 0, polynomial_, 0, max);
	}

	/**
	 * Two objects of this class are equal if their values are equal.
	 * @param other	the object to compare this field value with
	 * @return <code>true</code> true is the object is a field element of the
	 * Binary field with the same value.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof BinaryFieldValueImpl == false)
			return false;

		BinaryFieldValueImpl bfv = (BinaryFieldValueImpl)other;
		// Values of different word counts never compare equal, even when the extra words are zero,
		// as with {1} and {1,0}.
		if (bfv.polynomial_.length != polynomial_.length)
			return false;

		return Utils.equalsBlock(polynomial_, bfv.polynomial_);
	}

    /**
	* Returns the order of the field value. This is the degree of the
    * polynomial expressing the field value.
    * @return the field's order.
    */
    public int getOrder()
    {
    	// The degree is cached, so every in-place change to polynomial_ has to call updateOrder
    	// first or this returns a stale value.
    	if (order_ == UNKNOWN_ORDER)
	   		order_ = calcOrder(polynomial_);
    	return order_;
    }

	/**
	 * Returns a hash code for this field value. This is calculated by the sum
	 * of the number of words and all values of the words of the number.
	 * @return the hash code.
	 */
	public int hashCode()
	{
		// The sum wraps on overflow; equal values have equal length and words, so their hashes
		// agree.
		int hash = polynomial_.length;
		for (int i=0; i < polynomial_.length; i++)
			hash += polynomial_[i];
		return hash;
	}

	/**
	 * Returns whether the value is one.
	 * @return <code>true</code> if the value is 1, <code>false</code> otherwise.
	 */
	public boolean isOne()
	{
		for (int i=polynomial_.length-1; i > 0; i--)
			if (polynomial_[i] != 0)
				return false;

		return polynomial_[0] == 1;
	}

	/**
	 * Returns whether the value is zero.
	 * @return <code>true</code> if the value is 0, <code>false</code> otherwise.
	 */
	public boolean isZero()
	{
		for (int i=0; i < polynomial_.length; i++)
			if (polynomial_[i] != 0)
				return false;
		return true;
	}

	/**
	 * Creates and returns a copy of this object. The clone of a field value
	 * is another field value with the same value. Changing the clone will not
	 * affect the original one.
	 * @return a clone of this object.
	 */
	public Object clone()
	{
		try
		{
			BinaryFieldValueImpl bfv = (BinaryFieldValueImpl)super.clone();
			// The array is copied so shifting the clone leaves the original untouched; order_ is
			// carried over by super.clone.
			int [] pc = new int[polynomial_.length];
			System.arraycopy(polynomial_, 0, pc, 0, pc.length);
			bfv.polynomial_ = pc;
			return bfv;
		}
		catch (CloneNotSupportedException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}


   /**
    * Shifts the field value the given number of bits to the left.
    * @param shiftBits the number of bits to shift the value. A negative value
    * indicates no change.
    */
    public void shiftLeft(int shiftBits)
    {
		// The length stays fixed, so bits moved past the top word are dropped.
		updateOrder();
    	int [] buffer;
		if (shiftBits > 31)
		{
			// Whole words move first and the remaining bits are shifted below. Example: 40 bits is
			// one word plus 8 bits. A word shift reaching the length leaves all zeros.
			int wordShifts = shiftBits >>> 5;
			shiftBits &= 31;
			buffer = new int[polynomial_.length];
			if (wordShifts < polynomial_.length)
				System.arraycopy(polynomial_, 0, buffer,
								 wordShifts, polynomial_.length-wordShifts);
			polynomial_ = buffer;
		}

		if (shiftBits > 0)
		{
			int bufferNext = 0;
			int bufferPrev = 0;
	   		int rs = 32-shiftBits;
	   		for (int i=0; i < polynomial_.length; i++)
	   		{
				// Top bits leaving word i are carried into the low end of word i+1.
				bufferNext = polynomial_[i] >>> rs;
				polynomial_[i] <<= shiftBits;
				polynomial_[i] |= bufferPrev;
				bufferPrev = bufferNext;
			}
		}
    }

   /**
    * Shifts a field value a given number of bits to the right.
    * @param shiftBits the number of bits to shift the value. A negative value
    * indicates no change.
    */
    public void shiftRight(int shiftBits)
    {
 		updateOrder();
		if (shiftBits > 31)
		{
			// Same split as in shiftLeft; words move toward index 0 and the vacated high words
			// become zero.
			int wordShifts = shiftBits >>> 5;
			int [] buffer = new int[polynomial_.length];
			if (wordShifts < polynomial_.length)
				System.arraycopy(polynomial_, wordShifts,
								 buffer, 0, polynomial_.length-wordShifts);
			polynomial_ = buffer;
			shiftBits &= 31;
		}


		if (shiftBits > 0)
		{
			int cShifts = 32-shiftBits;
			// The mask selects the low shiftBits bits, which move into the top of the next lower
			// word. Example: shiftBits 9 gives mask 0x1ff.
			int mask = -1 >>> cShifts;
			int bufferPrev = 0;
			int bufferNext = 0;
			for (int i=polynomial_.length-1; i >= 0; i--)
			{
				bufferNext = polynomial_[i] & mask;
				polynomial_[i] >>>= shiftBits;
				polynomial_[i] |= bufferPrev;
				bufferPrev = bufferNext << cShifts;
			}
		}
    }

    /**
	 * Tests whether the bit at a given position is set.
	 * @param i the position of the bit in the field element
	 * as <code>int</code> the position of the bit to be tested.
	 * @return <code>true</code> if the bit is set, that is if it is 1, 
	 * <code>false</code> otherwise. 
	 */
	public boolean testBit(int i)
	{
		// A negative position gives a huge word index through the unsigned shift, so it returns
		// false.
		int wordPos = i >>> 5;
		int bitPos = i & 31;
		if (wordPos >= polynomial_.length)
			return false;
		int mask = 1 << bitPos;
		return (polynomial_[wordPos] & mask) != 0;
	}

	/**
	* Creates and the value of the field element as <code>BigInteger</code>.
	* @return the value of the field element as <code>BigInteger</code>
	*/
	public java.math.BigInteger toBigInt()
	{
		BigInteger ret = BigInteger.valueOf(0);
		for (int i=0; i < polynomial_.length; i++)
		{
			// Masking into a long reads the word as unsigned, so a set top bit does not make the
			// result negative.
			BigInteger help = BigInteger.valueOf(polynomial_[i] & 0xffffffffL);
			ret = ret.add(help.shiftLeft(32*i));
		}
		return ret;
	}

	/**
	 * This method returns the value of this field element where 
	 * the length of the array is specified by the following parameter.
	 * @param len	the length of the byte array containing 
	 * the resulting value of this field element
	 * @return the value of the field element as byte array of 
	 * length <code> len </code>
	 */
	public byte [] toByteArray(int len)
	{
		// Output is big-endian, with the low byte of word 0 in ret[len-1]. Example: len 3 and word
		// 0x00AABBCC give AA BB CC. len must not exceed four times the word count.
		byte [] ret = new byte[len];
		int i = 0;
		boolean done = false;
		while (!done)
		{
			for (int j=0; j < 4; j++)
				if (4*i+j < len)
				{
					int shift = j << 3;
					// save masked value as byte
					ret[len - 1 - 4*i - j] = (byte)((polynomial_[i] & (255 << shift)) >>> shift);
				}
				else
				{
					done = true;
				}
			i++;
		}
		return ret;
	}

	/**
	 * This method returns a string representation of the value of the field element.<br>
	 * Every <code>int</code> value is represented by its hexadecimal string
	 * without leading zeros. The words are separated by blanks, with the
	 * high order word first.
	 * @return a <code>String</code> representation of the value of the field element
	 */
	public String toString()
	{
		String ts = "";
		// Prepending each word puts the high-order word first.
		for (int i=0; i < polynomial_.length; i++)
			ts = toString(polynomial_[i]) + " " + ts;

		return "Polynomial: "+ts;
	}

// member variables
   /** the order of this field element.*/
   protected int order_ = UNKNOWN_ORDER;

   /** the value of the field as a polynomial.
	* The elements of the polynomial array represent the coefficients
	* of the polynomial representing the value expressed as integers.
	* For every integer, the most significant bit correspond to the coefficient
	* of the term in the polynomial with highest degree.
	*/
   protected int [] polynomial_ = null;
   
// Methods

    int [] getPolynomial()
    {
    	return polynomial_;
    }
    
    /**
     * Call before any in-place change to polynomial_ so that getOrder recomputes.
     */
    void updateOrder()
    {
		order_ = UNKNOWN_ORDER;
    }
    
	/*
	 * Returns the positions of the set bits, at most five of them.
	 */
	protected int [] getTransformed() throws FieldException
	{
		// Positions come out in ascending order and a sixth set bit throws FieldException.
		// Example: bits 0, 1, 2 and 7 set give {0,1,2,7}.
		int [] ret = new int[5];
		int pos = 0;
		int i = 0;
		for (i = 0; i < polynomial_.length; i++)
		   	if (polynomial_[i] != 0)
		   	{
		   		int mask = 1;
		   		int x = polynomial_[i];
		   		int j;
		   		for (j = 0; j < 32; j++)
		   		{
		   			if ((x & mask) != 0)
		   			{
		   				if (pos > 4)
		   					throw new FieldException("FieldException.1");
		   				ret[pos++] = (i << 5) + j;
		   			}
		   			// The arithmetic shift keeps a negative word nonzero, so for such words the
		   			// loop ends through j reaching 32.
		   			x >>= 1;
		   			if (x == 0)
		   				break;
		 		}
		 	}
		// The result is trimmed to the number of set bits found; a zero value gives an empty
		// array.
		if (pos != 5)
		{
			int [] rn = new int[pos];
			System.arraycopy(ret, 0, rn, 0, pos);
			ret = rn;
		}
		return ret;
	}

}
