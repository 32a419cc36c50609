package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * This class implements a prime field GF(p). The values of its elements
 * are held as <code>int</code> words (see <code>FastPrimeFieldValueImpl</code>)
 * and are always reduced, that is smaller than the modulus p.
 */
class FastPrimeFieldImpl extends FieldImpl implements PrimeField
{
	/** mask for reading an <code>int</code> word as unsigned value.*/
	private static final long INTMASK = 0xffffffffL;

// Constructors
	/**
	 * Creates a prime field with the given modulus.
	 * @param modulus the modulus p of the field, a prime
	 * @param factory the factory used to create this field.
	 */
	protected FastPrimeFieldImpl(BigInteger modulus, FieldFactory factory)
	{
		modulus_ = modulus;
		fieldFactory_ = factory;
		intLength_ = (modulus.bitLength() + 31) >>> 5;
		modulusValue_ = new FastPrimeFieldValueImpl(intLength_);
		modulusValue_.setBigInt(modulus);
	}

// Methods
	/**
	 * Compares two values as unsigned numbers over their whole word arrays.
	 * @param v the first value
	 * @param w the second value, with as many words as <code>v</code>
	 * @return -1, 0 or 1 as <code>v</code> is smaller than, equal to or greater than <code>w</code>
	 */
	protected static int simpleCompareTo(FastPrimeFieldValueImpl v, FastPrimeFieldValueImpl w)
	{
		for (int i=v.intValue_.length-1; i >= 0; i--)
			if (v.intValue_[i] != w.intValue_[i])
				return ((v.intValue_[i] & INTMASK) < (w.intValue_[i] & INTMASK)) ? -1 : 1;
		return 0;
	}

	/**
	 * Subtracts <code>w</code> from <code>v</code> and stores the difference in <code>v</code>.
	 * <code>v</code> must not be smaller than <code>w</code>.
	 * @param v the minuend and location of the difference
	 * @param w the subtrahend, with as many words as <code>v</code>
	 */
	protected static void simpleSubtract(FastPrimeFieldValueImpl v, FastPrimeFieldValueImpl w)
	{
		// diff is negative exactly when a borrow is taken from the next word.
		long diff = 0L;
		for (int i=0; i < v.intValue_.length; i++)
		{
			diff += (v.intValue_[i] & INTMASK) - (w.intValue_[i] & INTMASK);
			v.intValue_[i] = (int)diff;
			diff >>= 32;
		}
	}

	/**
	 * Reduces a value of up to twice the modulus length modulo p.
	 * @param v the value to be reduced
	 */
	protected void reduce(FastPrimeFieldValueImpl v)
	{
		v.setBigInt(v.toBigInt().mod(modulus_));
	}

	/**
	 * Adds the value <code>w</code> to <code>v</code> without reduction; both are below p, so the
	 * carry fits into the word at <code>intLength_</code>.
	 * @param v the first addend and location of the sum
	 * @param w the second addend
	 */
	private void addWords(FastPrimeFieldValueImpl v, FastPrimeFieldValueImpl w)
	{
		long s = 0L;
		for (int i=0; i <= intLength_; i++)
		{
			s += (v.intValue_[i] & INTMASK) + (w.intValue_[i] & INTMASK);
			v.intValue_[i] = (int)s;
			s >>>= 32;
		}
	}

	/**
	 * Adds two field elements and stores the result in the first parameter.
	 * @param sum the first addend and location of the result
	 * @param addend the second addend
	 */
	public void add(FieldElement sum, FieldElement addend)
	{
		// Both addends are below p, so the sum is below 2p and one subtraction reduces it; the
		// carry goes into the word at intLength_.
		FastPrimeFieldValueImpl v = (FastPrimeFieldValueImpl)sum.getValue();
		addWords(v, (FastPrimeFieldValueImpl)addend.getValue());
		if (simpleCompareTo(v, modulusValue_) >= 0)
			simpleSubtract(v, modulusValue_);
	}

	/**
	 * Returns the id of prime fields, {@link PrimeField#PRIME_FIELD_ID}.
	 * @return the field id
	 */
	public int getFieldId()
	{
		return PRIME_FIELD_ID;
	}

	/**
	 * Returns the modulus of this prime field.
	 * @return the modulus p
	 */
	public BigInteger getModulus()
	{
		return modulus_;
	}

	/**
	 * Creates and returns a new element with value one.
	 * @return a field element with value one
	 */
	public FieldElement getONEelement()
	{
		FastPrimeFieldValueImpl v = new FastPrimeFieldValueImpl(intLength_);
		v.intValue_[0] = 1;
		return new FieldElement(v, this);
	}

	/**
	 * Returns the size of this field, which is the modulus p.
	 * @return the modulus p
	 */
	public BigInteger getSize()
	{
		return modulus_;
	}

	/**
	 * Creates and returns a new element with value zero.
	 * @return a field element with value zero
	 */
	public FieldElement getZEROelement()
	{
		return new FieldElement(new FastPrimeFieldValueImpl(intLength_), this);
	}

	/**
	 * Divides the given field element by 2 modulo p.
	 * @param element the field element to be halved
	 */
	public void half(FieldElement element)
	{
		// An odd value gets p added first, making it even. Example: p = 17, v = 5 gives 22/2 = 11.
		FastPrimeFieldValueImpl v = (FastPrimeFieldValueImpl)element.getValue();
		if (v.testBit(0))
			addWords(v, modulusValue_);
		v.shiftRight(1);
	}

	/**
	 * Computes the inverse of an element modulo p and stores it in this element.
	 * @param element the element to be inverted; zero throws an <code>ArithmeticException</code>
	 */
	public void invert(FieldElement element)
	{
		FastPrimeFieldValueImpl v = (FastPrimeFieldValueImpl)element.getValue();
		v.setBigInt(v.toBigInt().modInverse(modulus_));
	}

	/**
	 * Multiplies two field elements and stores the result in the first parameter.
	 * @param product the first factor and location of the result
	 * @param factor the second factor
	 */
	public void multiply(FieldElement product, FieldElement factor)
	{
		// The double-length product is built in a new array, so product and factor may be the
		// same element, and then brought below p by reduce.
		FastPrimeFieldValueImpl v = (FastPrimeFieldValueImpl)product.getValue();
		FastPrimeFieldValueImpl w = (FastPrimeFieldValueImpl)factor.getValue();
		int [] res = new int[v.intValue_.length];
		for (int i=0; i < intLength_; i++)
		{
			long a = v.intValue_[i] & INTMASK;
			if (a == 0)
				continue;
			long carry = 0L;
			for (int j=0; j < intLength_; j++)
			{
				carry += a * (w.intValue_[j] & INTMASK) + (res[i + j] & INTMASK);
				res[i + j] = (int)carry;
				carry >>>= 32;
			}
			res[i + intLength_] = (int)carry;
		}
		v.intValue_ = res;
		reduce(v);
	}

	/**
	 * Negates the given element modulo p, giving p - v for a nonzero value v.
	 * @param element the element to be negated
	 */
	public void negate(FieldElement element)
	{
		FastPrimeFieldValueImpl v = (FastPrimeFieldValueImpl)element.getValue();
		if (v.isZero())
			return;
		FastPrimeFieldValueImpl m = (FastPrimeFieldValueImpl)modulusValue_.clone();
		simpleSubtract(m, v);
		v.intValue_ = m.intValue_;
	}

	/**
	 * Creates a new element from a big-endian unsigned byte array.
	 * A value not smaller than p is reduced modulo p.
	 * @param val the value of the field element as byte array
	 * @return a new <code>FieldElement</code>
	 */
	public FieldElement newElement(byte [] val)
	{
		return newElement(new BigInteger(1, val));
	}

	/**
	 * Creates a new element with the given value reduced modulo p;
	 * negative values give their residue in the range 0 to p-1.
	 * @param val the value of the field element
	 * @return a new <code>FieldElement</code>
	 */
	public FieldElement newElement(BigInteger val)
	{
		FastPrimeFieldValueImpl v = new FastPrimeFieldValueImpl(intLength_);
		v.setBigInt(val.mod(modulus_));
		return new FieldElement(v, this);
	}

	/**
	 * Squares a field element and stores the result in this element.
	 * @param element the element to be squared
	 */
	public void square(FieldElement element)
	{
		multiply(element, element);
	}

	/**
	 * Returns the X9.62 FieldID of this field:
	 * SEQUENCE { OBJECT IDENTIFIER prime-field, INTEGER p }.
	 * @return the FieldID as <code>ASN1Object</code>
	 */
	public ASN1Object toASN1Object()
	{
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(new ObjectID(PRIME_FIELD_OID));
		seq.addComponent(new INTEGER(modulus_));
		return seq;
	}

	/**
	 * Returns a string naming the field and its modulus.
	 * @return a <code>String</code> representation of this field
	 */
	public String toString()
	{
		return "GF(p), p = " + modulus_.toString(16);
	}

// member variables
	/** the modulus p.*/
	protected BigInteger modulus_;

	/** the modulus p as field value.*/
	protected FastPrimeFieldValueImpl modulusValue_;

	/** the number of words of the modulus.*/
	protected int intLength_;
}
