package iaik.security.ecc.math.field;

/**
* This class implements a fast prime field for modulus P521.
*/
class P521FieldImpl extends FastPrimeFieldImpl
{
// Constructors
	/**
	* The default constructor creating an instance of 
	* <code>FastPrimeFieldImpl</code>
	* with given modulus and factory.
	* @param factory the factory used to create this field.
	*/
	protected P521FieldImpl(FieldFactory factory)
	{
		super(PrimeFieldFactory.p521_, factory);
	}

// Methods
	/**
	 * Reduces the given value modulo p521 by adding the bits from
	 * position 521 upwards to the lower 521 bits.
	 * @param v the value to be reduced
	 */
	protected void reduce(FastPrimeFieldValueImpl v)
	{
		// Since p521 is 2^521-1, 2^521 is congruent to 1, so the bits above 521 can be added to
		// the low bits. The copy starts at the top word of the low part and the shift by 9 drops
		// the bits that stay low.
		FastPrimeFieldValueImpl vHigh = new FastPrimeFieldValueImpl(v.intLength_);
		int i;
		for (i=0; i < v.intLength_; i++)
			vHigh.intValue_[i] = v.intValue_[i + v.intLength_ - 1];
		vHigh.shiftRight(9);
		for (i=v.intLength_; i < v.intValue_.length; i++)
			v.intValue_[i] = 0;
		// Keeps only 9 bits of the top word, leaving the low part in v.
		v.intValue_[v.intLength_-1] &= 0x1ff;
		long sum = 0L;
		long INTMASK = 0xffffffffL;
		for (i=0; i < v.intLength_; i++)
		{
			sum += (v.intValue_[i] & INTMASK) + (vHigh.intValue_[i] & INTMASK);
			v.intValue_[i] = (int)sum;
			// The carry into the next word is 0 or 1.
			sum = (sum >>> 32);
		}
		// The last carry goes into the word past intLength_.
		v.intValue_[v.intLength_] = (int)sum;
		// Repeated subtraction brings the result into the range 0 to p521-1.
		while (simpleCompareTo(v, modulusValue_) >= 0)
			simpleSubtract(v, modulusValue_);
	}
}
