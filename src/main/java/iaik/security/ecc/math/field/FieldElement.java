package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * This class defines an element of an algebraic field. For all operations on
 * elements of these fields the fundamental operations for the fields are used.<br>
 * To use these fields one may create the field and then create a field element
 * using the <code>newElement</code> method of the field.
 */
public class FieldElement implements Cloneable
{
	/**
	 * Adds two given objects of <code>FieldElement</code> and returns the result.
	 * @param a first addend.
	 * @param b second addend.
	 * @return sum of <code>a</code> and <code>b</code>.
	 */
    public static FieldElement add(FieldElement a, FieldElement b)
    {
		// The static forms work on a clone of the first argument, so neither argument changes; the
		// instance forms below change this element in place.
		FieldElement fe = (FieldElement)a.clone();
		fe.add(b);
		return fe;
	}

	/**
	 * Divides two given field elements.
	 * @param a first field element
	 * @param b second field element
	 * @return the quotient
	 * @throws <code>FieldException</code>
	 */
    public static FieldElement divide(FieldElement a, FieldElement b)
		throws FieldException
    {
		FieldElement fe = (FieldElement)a.clone();
		fe.divide(b);
		return fe;
	}

	/**
	 * Calculates the reciprocal of a given field element.
	 * @param a field element
	 * @return the reciprocal of this field element
	 */
	public static FieldElement invert(FieldElement a)
	{
		FieldElement fe = (FieldElement)a.clone();
		fe.invert();
		return fe;
	}

	/**
	 * Calculates the reciprocal of n given field elements <code>a[0],..,a[n-1]</code>.
	 * This is done taking only one inversion and 3(n-1) multiplications.
	 * @param a an array of field elements
	 * @return an array of field elements containing the reciprocals of the corresponding
	 * input arguments.
	 */
	public static FieldElement[] invertSimultaneous(FieldElement [] a)
	{
	    // Prefix products, one inversion, then a walk back. Example for n=3: c = {a0, a0a1,
	    // a0a1a2}, u = 1/(a0a1a2); i=2 gives 1/a2 = u*c1, then u = 1/(a0a1); i=1 gives 1/a1 =
	    // u*c0, then u = 1/a0.
	    FieldElement [] c, aInv;
		c = new FieldElement[a.length];
		aInv = new FieldElement[a.length];
		// An empty array throws ArrayIndexOutOfBoundsException here.
		c[0] = (FieldElement)a[0].clone();
		for (int i=1; i < a.length; i++)
			c[i] = multiply(c[i-1], a[i]);
		// A single zero entry makes this product zero, so the results only hold when every entry
		// is nonzero.
		FieldElement u = (FieldElement)c[a.length-1].clone();
		u.invert();
		for (int i=a.length-1; i >= 1; i--)
		{
			aInv[i] = multiply(u, c[i-1]);
			u = multiply(u, a[i]);
		}
		aInv[0] = u;
		return aInv;
	}

	/**
	 * Multiplies two given field elements.
	 * @param a first factor.
	 * @param b second factor.
	 * @return product of <code>a</code> and <code>b</code>.
	 */
    public static FieldElement multiply(FieldElement a, FieldElement b)
    {
		FieldElement fe = (FieldElement)a.clone();
		fe.multiply(b);
		return fe;
	}

	/**
	 * Calculates the negative of a given field element.
	 * @param a field element.
	 * @return the negative number of this field element.
	 */
	public static FieldElement negate(FieldElement a)
	{
		FieldElement fe = (FieldElement)a.clone();
		fe.negate();
		return fe;
	}

	/**
	 * Squares a given field element.
	 * @param a field element.
	 * @return the square of this field element.
	 */
	public static FieldElement square(FieldElement a)
	{
		FieldElement fe = (FieldElement)a.clone();
		fe.square();
		return fe;
	}

	/**
	 * Subtracts two given field elements.
	 * @param a left side of substraction.
	 * @param b right side of substraction.
	 * @return difference between the <code>left</code> and <code>right</code>.
	 */
	public static FieldElement sub(FieldElement a, FieldElement b)
	{
		FieldElement fe = (FieldElement)a.clone();
		fe.sub(b);
		return fe;
	}

// Constructors
	/**
	 * Creates a new instance of a field element. The parameters specify the
	 * field and the value of the element. Frequently, it is much easier
	 * to use the <code>newElement</code> method of the field instead creating
	 * a field element this way.
	 * @param val the value of the new <code>FieldElement</code>
	 * @param field the field where the element is placed
	 */
	FieldElement(Value val, Field field)
	{
		value_ = val;
		field_ = field;
	}

	/**
	 * Adds two field elements. The other element is added to this element and the
	 * sum is assigned to this element.
	 * @param b the other addend represented by a <code>FieldElement</code>.
	 * @return a <code>FieldElement</code> with the sum of this field element and
	 * the other field element passed as method parameter.
	 */
	public FieldElement add(FieldElement b)
	{
		field_.add(this, b);
		return this;
	}

	/**
	 * Creates and returns a copy of this field element.
	 * @return a copy of this field element.
	 */
	public Object clone()
	{
		// The value is cloned and the field shared, so the copy can change without affecting this
		// element.
		return new FieldElement((Value)value_.clone(), field_);
	}

	/**
	 * Divides this field element by the other field element.
	 * @param b the other field element.
	 * @return a <code>FieldElement</code> representing the quotient of this 
	 * field element and the other field element 
	 * passed as method parameter.
	 */
	public FieldElement divide(FieldElement b)
	{
		// The divisor is inverted on a copy, so b stays unchanged and a.divide(a) still sees the
		// original value.
		FieldElement inv = (FieldElement)b.clone();
		inv.invert();
		field_.multiply(this, inv);
		return this;
	}

	/**
	 * Tests whether this field element equals the parameter. Two
	 * field elements can only be equal if their field and their value
	 * are equal.
	 * @param other the othter field element.
	 * @return true iff both elements have the same field and the
	 * same value.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof FieldElement)
		{
			FieldElement oe = (FieldElement)other;
			// Field equality uses the field's own equals; values are compared only when the fields
			// match.
			if (field_.equals(oe.getField()))
				return value_.equals(oe.value_);
		}
		return false;
	}

	/**
	 * Returns the field to which this field element belongs.
	 * @return the field to which this field element belongs.
	 */
	public Field getField()
	{
		return field_;
	}
	
	/**
	 * Returns a hash code for this field element.
	 * @return the hash code for this field element.
	 */
	public int hashCode()
	{
		// Equal elements have equal fields and values, so their hashes match as long as the
		// field's hashCode agrees with its equals.
		return field_.hashCode() + value_.hashCode();
	}

// this modifies this field element
	/**
	* Divide this field element by 2. It is equivalent to 
	* <code>divide(new FieldElement([2],field))</code>.<br>
	* @return this field element, now having its previous value 
	* divided by two.
	*/
	public FieldElement half()
	{
		((PrimeField)field_).half(this);
		return this;
	}

	/**
	 * Calculates the reciprocal of this field element and set it
	 * to this value. Thus, after this operation: 
	 * <code>this.mul(old(this))=1</code>.
	 * @return a <code>FieldElement</code> representing the reciprocal of this 
	 * field element.
	 */
	public FieldElement invert()
	{
		field_.invert(this);
		return this;
	}

	/**
	 * Tests whether this field element equals 1 for the underlying field.
	 * @return <code>true</code> if this <code>FieldElement</code> object 
	 * is one for the underlying field, <code>false</code>
	 * otherwise.
	 */
	public boolean isOne()
	{
		return value_.isOne();
	}

	/**
	 * Tests whether this field element equals 0 for the underlying field.
	 * @return <code>true</code> if this <code>FieldElement</code> object 
	 * is zero for the underlying field, <code>false</code> 
	 * otherwise.
	 */
	public boolean isZero()
	{
		return value_.isZero();
	}

	/**
	 * Multiplies this field element with the other given element. The resulting
	 * ield element is computed and assigned to this field element.
	 * @param b the other factor.
	 * @return a <code>FiedElement</code> representing the product of this field 
	 * element and the other field element passed as method parameter.
	 */
	public FieldElement multiply(FieldElement b)
	{
		field_.multiply(this, b);
		return this;
	}

	/**
	 * Calculates the negative value of this field element and assigns it
	 * to this object.
	 * @return a <code>FieldElement</code> representing the negative of this 
	 * field element.
	 */
	public FieldElement negate()
	{
		field_.negate(this);
		return this;
	}

	/**
	 * Calculates the square of this field element and assigns it to this
	 * element.
	 * @return a <code>FiedElement</code> with the square of this field 
	 * element.
	 */
	public FieldElement square()
	{
		field_.square(this);
		return this;
	}

	/**
	 * Subtracts the given other element from this element. The other element is 
	 * subtracted from this element and the result is assigned to this object.
	 * @param b the other field element.
	 * @return a <code>FieldElement</code> representing the difference of this field 
	 * element and the other field element passed as method parameter.
	 */
	public FieldElement sub(FieldElement b)
	{
		// Subtraction adds the negation of a copy, so b stays unchanged.
		FieldElement neg = (FieldElement)b.clone();
		neg.negate();
		field_.add(this, neg);
		return this;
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
		return value_.testBit(i);
	}

	/**
	 * Returns a string representation of this field element. This method provides 
	 * the following information:
	 * <ul><li> string representation of the field
	 * <li> string representation of the value of this field element
	 * </ul>
	 * @return a <code>String</code> representation of this field element
	 */
	public String toString()
	{
		return "\nField: "+field_.toString()+"\nValue: "+value_.toString();
	}

	/**
	 * Returns the value of a field element as <code>BigInteger</code>.
	 * @return the value of a field element as <code>BigInteger</code>.
	 */
	public BigInteger toBigInt()
	{
		return value_.toBigInt();
	}

	/**
	 * Returns the value of this field element as byte array. This byte array has a 
	 * length of the number of bytes necessary to hold the bit length
	 * of the field size. The value is aligned to the right.
	 * @return the value of this field element as byte array.
	 */
	public byte [] toByteArray()
	{
	    // The byte length is the bit length of the field size rounded up to whole bytes. Example:
	    // a 521-bit size gives 65 full bytes plus one for the last bit, 66 bytes.
	    int len = field_.getSize().bitLength();
	    int add = len % 8;
	    len /= 8;
	    if (add > 0)
	      len++;
		return value_.toByteArray(len);
	}

// Methods
	/* returns the value */
	Value getValue()
	{
		return value_;
	}

	/* sets the value */
	void setValue(Value v)
	{
		// Replaces the value object itself rather than copying into it.
		value_ = v;
	}

// member variables
	/**
	* The field of the element.*/
	protected Field field_;

	/**
	* The Value of this element.*/
	protected Value value_;
}
