package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * This class implements a binary field GF(2^m) in polynomial basis. The values
 * of its elements are <code>BinaryFieldValueImpl</code> objects, all with the
 * same number of words, and are always reduced modulo the irreducible polynomial.
 */
class BinaryFieldImpl extends FieldImpl implements BinaryField
{
// Constructors
	/**
	 * Creates a binary field with the given irreducible polynomial.
	 * @param irreducible the exponents of the terms of the irreducible polynomial,
	 * in any order, for example <code>{163, 7, 6, 3, 0}</code> or <code>{0, 1, 2, 7}</code>
	 * @param factory the factory used to create this field.
	 */
	BinaryFieldImpl(int [] irreducible, FieldFactory factory)
	{
		fieldFactory_ = factory;
		for (int i=0; i < irreducible.length; i++)
			if (irreducible[i] > m_)
				m_ = irreducible[i];
		// One word more than m bits need, so the polynomial itself fits, and so does the byte
		// length of FieldElement.toByteArray. Example: m = 163 gives 6 words.
		words_ = (m_ >>> 5) + 1;
		polynomial_ = new int[words_];
		for (int i=0; i < irreducible.length; i++)
			polynomial_[irreducible[i] >>> 5] |= 1 << (irreducible[i] & 31);
		int n = 0;
		for (int i=0; i <= m_; i++)
			if (testBit(polynomial_, i))
				n++;
		exponents_ = new int[n];
		n = 0;
		for (int i=0; i <= m_; i++)
			if (testBit(polynomial_, i))
				exponents_[n++] = i;
		size_ = BigInteger.ONE.shiftLeft(m_);
	}

// Methods
	/* tests bit i of the word array a */
	private static boolean testBit(int [] a, int i)
	{
		return (a[i >>> 5] & (1 << (i & 31))) != 0;
	}

	/* returns the degree of the polynomial a, or -1 if a is zero */
	private static int degree(int [] a)
	{
		for (int i=a.length-1; i >= 0; i--)
			if (a[i] != 0)
				return (i << 5) + 31 - Integer.numberOfLeadingZeros(a[i]);
		return -1;
	}

	/* adds src shifted left by j bits to dst; bits beyond dst are dropped */
	private static void shiftXor(int [] dst, int [] src, int j)
	{
		int words = j >>> 5;
		int bits = j & 31;
		for (int i=dst.length-1; i >= words; i--)
		{
			int k = i - words;
			int x = (k < src.length) ? src[k] << bits : 0;
			if (bits != 0 && k > 0 && k - 1 < src.length)
				x |= src[k - 1] >>> (32 - bits);
			dst[i] ^= x;
		}
	}

	/*
	 * Reduces the polynomial c modulo the irreducible polynomial and returns the
	 * result in an array of the field's word count. c is changed.
	 */
	private int [] reduce(int [] c)
	{
		// Each set bit i >= m is cleared by adding the polynomial times x^(i-m); the exponent m
		// clears bit i itself. Going downwards, the bits it sets below i are handled later.
		for (int i=(c.length << 5) - 1; i >= m_; i--)
			if (testBit(c, i))
				for (int n=0; n < exponents_.length; n++)
				{
					int b = i - m_ + exponents_[n];
					c[b >>> 5] ^= 1 << (b & 31);
				}
		int [] ret = new int[words_];
		System.arraycopy(c, 0, ret, 0, words_);
		return ret;
	}

	/* returns the words of the value of an element of this field */
	private static int [] words(FieldElement e)
	{
		return ((BinaryFieldValueImpl)e.getValue()).getPolynomial();
	}

	/**
	 * Adds two field elements and stores the result in the first parameter.
	 * The sum is the exclusive or of the values.
	 * @param sum the first addend and location of the result
	 * @param addend the second addend
	 */
	public void add(FieldElement sum, FieldElement addend)
	{
		BinaryFieldValueImpl v = (BinaryFieldValueImpl)sum.getValue();
		v.updateOrder();
		int [] a = v.getPolynomial();
		int [] b = words(addend);
		for (int i=0; i < words_; i++)
			a[i] ^= b[i];
	}

	/**
	 * Returns the id of binary fields, {@link BinaryField#BINARY_FIELD_ID}.
	 * @return the field id
	 */
	public int getFieldId()
	{
		return BINARY_FIELD_ID;
	}

	/**
	 * Returns the exponents of the terms of the irreducible polynomial,
	 * in ascending order.
	 * @return the irreducible polynomial of this field
	 */
	public int [] getIrreduciblePolynomial()
	{
		return exponents_.clone();
	}

	/**
	 * Creates and returns a new element with value one.
	 * @return a field element with value one
	 */
	public FieldElement getONEelement()
	{
		int [] one = new int[words_];
		one[0] = 1;
		return new FieldElement(new BinaryFieldValueImpl(one), this);
	}

	/**
	 * Returns the order of the field, that is the degree m of its irreducible polynomial.
	 * @return the degree m
	 */
	public int getOrder()
	{
		return m_;
	}

	/**
	 * Returns the size of the field, 2^m.
	 * @return the number of elements of this field
	 */
	public BigInteger getSize()
	{
		return size_;
	}

	/**
	 * Creates and returns a new element with value zero.
	 * @return a field element with value zero
	 */
	public FieldElement getZEROelement()
	{
		return new FieldElement(new BinaryFieldValueImpl(new int[words_]), this);
	}

	/**
	 * Computes the inverse of an element and stores it in this element.
	 * @param element the element to be inverted; zero throws an <code>ArithmeticException</code>
	 */
	public void invert(FieldElement element)
	{
		// Extended Euclid over GF(2)[x]: g1*a = u and g2*a = v modulo f hold throughout, and the
		// degree of u or v drops in every step until u is 1.
		int [] u = words(element).clone();
		int [] v = polynomial_.clone();
		int [] g1 = new int[words_];
		int [] g2 = new int[words_];
		g1[0] = 1;
		int du = degree(u);
		int dv = m_;
		if (du < 0)
			throw new ArithmeticException("zero is not invertible");
		while (du != 0)
		{
			int j = du - dv;
			if (j < 0)
			{
				int [] t = u; u = v; v = t;
				t = g1; g1 = g2; g2 = t;
				int d = du; du = dv; dv = d;
				j = -j;
			}
			shiftXor(u, v, j);
			shiftXor(g1, g2, j);
			du = degree(u);
		}
		element.setValue(new BinaryFieldValueImpl(g1));
	}

	/**
	 * Multiplies two field elements and stores the result in the first parameter.
	 * @param product the first factor and location of the result
	 * @param factor the second factor
	 */
	public void multiply(FieldElement product, FieldElement factor)
	{
		// t runs through a*x^k for k = 0..31; for each set bit k of word i of b, t is added at
		// word i of the double-length product.
		int [] a = words(product);
		int [] b = words(factor);
		int [] c = new int[2*words_];
		int [] t = new int[words_ + 1];
		System.arraycopy(a, 0, t, 0, words_);
		for (int k=0; k < 32; k++)
		{
			int mask = 1 << k;
			for (int i=0; i < words_; i++)
				if ((b[i] & mask) != 0)
					for (int n=0; n <= words_; n++)
						c[i + n] ^= t[n];
			for (int n=words_; n > 0; n--)
				t[n] = (t[n] << 1) | (t[n - 1] >>> 31);
			t[0] <<= 1;
		}
		product.setValue(new BinaryFieldValueImpl(reduce(c)));
	}

	/**
	 * Negates an element. In GF(2^m) every element is its own negative,
	 * so the element stays unchanged.
	 * @param element the element to be negated
	 */
	public void negate(FieldElement element)
	{
	}

	/**
	 * Creates a new element from a big-endian byte array, whose last byte holds
	 * the lowest coefficients. The array may be shorter than the field's values;
	 * a value of degree m or more is reduced.
	 * @param val the value of the field element as byte array
	 * @return a new <code>FieldElement</code>
	 */
	public FieldElement newElement(byte [] val)
	{
		int [] c = new int[Math.max(2*words_, (val.length + 3) >>> 2)];
		for (int k=0; k < val.length; k++)
			c[k >>> 2] |= (val[val.length - 1 - k] & 0xff) << ((k & 3) << 3);
		return new FieldElement(new BinaryFieldValueImpl(reduce(c)), this);
	}

	/**
	 * Creates a new element from words, the least significant word first.
	 * A value of degree m or more is reduced.
	 * @param val the value of the field element as <code>int</code> array
	 * @return a new <code>FieldElement</code>
	 */
	public FieldElement newElement(int [] val)
	{
		int [] c = new int[Math.max(2*words_, val.length)];
		System.arraycopy(val, 0, c, 0, val.length);
		return new FieldElement(new BinaryFieldValueImpl(reduce(c)), this);
	}

	/**
	 * Squares a field element and stores the result in this element.
	 * @param element the element to be squared
	 */
	public void square(FieldElement element)
	{
		// Squaring spreads the bits: bit i moves to bit 2i.
		int [] a = words(element);
		int [] c = new int[2*words_];
		for (int i=0; i < (words_ << 5); i++)
			if (testBit(a, i))
				c[i >>> 4] |= 1 << ((i << 1) & 31);
		element.setValue(new BinaryFieldValueImpl(reduce(c)));
	}

	/**
	 * Returns the X9.62 FieldID of this field: SEQUENCE { OBJECT IDENTIFIER
	 * characteristic-two-field, SEQUENCE { INTEGER m, OBJECT IDENTIFIER basis,
	 * parameters } }, where the parameters are INTEGER k for a trinomial and
	 * SEQUENCE { INTEGER k1, INTEGER k2, INTEGER k3 } for a pentanomial.
	 * @return the FieldID as <code>ASN1Object</code>
	 */
	public ASN1Object toASN1Object()
	{
		// exponents_ is ascending: {0, k, m} or {0, k1, k2, k3, m}.
		SEQUENCE c2 = new SEQUENCE();
		c2.addComponent(new INTEGER(BigInteger.valueOf(m_)));
		if (exponents_.length == 3)
		{
			c2.addComponent(new ObjectID(CHARACTERISTIC_TWO_tpBASIS));
			c2.addComponent(new INTEGER(BigInteger.valueOf(exponents_[1])));
		}
		else
		{
			c2.addComponent(new ObjectID(CHARACTERISTIC_TWO_ppBASIS));
			SEQUENCE k = new SEQUENCE();
			for (int i=1; i <= 3; i++)
				k.addComponent(new INTEGER(BigInteger.valueOf(exponents_[i])));
			c2.addComponent(k);
		}
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(new ObjectID(BINARY_FIELD_OID));
		seq.addComponent(c2);
		return seq;
	}

	/**
	 * Returns a string naming the field and its degree.
	 * @return a <code>String</code> representation of this field
	 */
	public String toString()
	{
		return "GF(2^" + m_ + ")";
	}

// member variables
	/** the degree m of the irreducible polynomial.*/
	protected int m_ = 0;

	/** the number of words of every value of this field.*/
	protected int words_;

	/** the irreducible polynomial as words, least significant word first.*/
	protected int [] polynomial_;

	/** the exponents of the terms of the irreducible polynomial, ascending.*/
	protected int [] exponents_;

	/** the size 2^m of the field.*/
	protected BigInteger size_;
}
