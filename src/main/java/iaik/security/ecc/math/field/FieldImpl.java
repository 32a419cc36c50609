package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;

import java.math.BigInteger;

/**
 * Abstract base class of the field implementations. Two fields are
 * considered equal if they have the same field id and the same size.
 */
abstract class FieldImpl implements Field
{
	/**
 	* The field factory used to generate the field.
 	*/
	protected FieldFactory fieldFactory_ = null;

	/**
	 * Adds two field elements and stores the result in the first parameter.
	 * @param sum the first addend and location of the result
	 * @param addend the second addend
	 */
	public abstract void add(FieldElement sum, FieldElement addend);
	
	/**
	 * Tests whether this field equals the parameter. Two
	 * fields can only be equal if they have the same type
	 * and the same size.
	 * @param other the other field to compare equality with.
	 * @return true iff both fields are of the same type
	 * and have the same size.
	 */
	public boolean equals(Object other)
	{
		// Any Field implementation is accepted, so two different implementations with the same id
		// and size compare equal.
		if (other instanceof Field)
		{
			Field of = (Field)other;
			// The id is checked first, so sizes of fields of different types are never compared.
			if (of.getFieldId() == getFieldId())
				return of.getSize().equals(getSize());
		}
		return false;
	}
	
	/**
 	* Returns the field factory used for creating the field.
 	* @return the field factory of this field
 	*/
	public FieldFactory getFieldFactory()
	{
		return fieldFactory_;
	}

	/**
	 * Returns an integer Id identifying the type of this field.
	 */
	public abstract int getFieldId();

	/**
	 * Returns the size of the field. This is the number of elements
	 * of this field.
	 * @return the size of the field.
	 */
	public abstract BigInteger getSize();
	
	/**
	 * Returns a hash code for this field. This is given by
	 * the fieldId.
	 * @return a hashcode for this field.
	 */
	public int hashCode()
	{
		// Only the id is hashed, so fields equal by id and size always share a hash as equals
		// requires; all fields of one type share one hash value.
		return getFieldId();
	}
	
	/**
	 * Computes the inverse of an element and makes it the new field element.
	 * @param element the element to be inverted
	 */
	public abstract void invert(FieldElement element);

	/**
	 * Multiplies two field elements and stores the result in the first parameter.
	 * @param product the first factor and location of the result
	 * @param factor the second factor
	 */
	public abstract void multiply(FieldElement product, FieldElement factor);

	/**
	 * Computes the negative value of the given field element and
	 * stores it in this element.
	 * @param element the element to be negated
	 */
	public abstract void negate(FieldElement element);

	/**
	 * Creates and returns a new element of this field having the given value.
	 * The parameter specifies the value of the element. The value is 
	 * expressed as byte array, where the leftmost bit of the leftmost 
	 * byte represents the highest bit of the field element.
	 * @param val the value of the field element as byte array
	 * @return a new <code>FieldElement</code>
	 */
	public abstract FieldElement newElement(byte[] val);
	
	/**
	 * Squares a field element and makes it the new field element.
	 * @param element the element to be squared
	 */
	public abstract void square(FieldElement element);

	/**
 	* Returns a ASN1Object instance containing 
 	* the object identifiers for this field.
 	*/
	public abstract ASN1Object toASN1Object();

	/**
	* Retuns the Zero element of this field.*/
	public abstract FieldElement getZEROelement();

	/**
	* Returns the ONE element of this field.*/
	public abstract FieldElement getONEelement();
}
