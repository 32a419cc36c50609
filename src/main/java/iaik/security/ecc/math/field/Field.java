package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;

import java.math.BigInteger;

/**
 * This interface defines needed Methods for a field and its elements. The elements
 * of a field which implements this interface are of the type <code>FieldElement</code>.
 */
public interface Field
{
	/**
	 * Adds two field elements and stores the result in the first
	 * parameter.
	 * @param sum the first addend and the location to store the sum of the two addends
	 * @param addend the second addend.
	 */
 	public abstract void add(FieldElement sum, FieldElement addend);
 	
 	/**
 	 * Returns the field factory used for creating the field.
 	 * @return the field factory of this field
 	 */
 	public abstract FieldFactory getFieldFactory();
 	
	/**
	 * Returns an integer Id identifying the type of this field,
	 * for example {@link PrimeField#PRIME_FIELD_ID} or
	 * {@link BinaryField#BINARY_FIELD_ID}.
	 */
	public abstract int getFieldId();
	
	/**
	 * Creates and returns the Zero element of this field.
	 * @return a field element with value zero
	 */
	public abstract FieldElement getZEROelement();

	/**
	 * Creates and returns the One element of this field.
	 * @return a field element with value one
	 */
	public abstract FieldElement getONEelement();

	/**
	 * Returns the size of the field. This is the number of elements
	 * of this field.
	 * @return the size of the field.
	 */
 	public abstract java.math.BigInteger getSize();
 	
 	/**
 	 * Computes the inverse of an element and makes it the new field element.
 	 * @param element the element of which the reciprocal is to be calculated
 	 */
 	public abstract void invert(FieldElement element);
 	
 	/**
 	 * Multiplies two field elements and stores the result in the first parameter.
 	 * @param product the first factor and location of the result
 	 * @param factor the second factor
 	 */
 	public abstract void multiply(FieldElement product, FieldElement factor);
 	
 	/**
 	 * Calculates the negative of an element. Modifies the element given by
 	 * the parameter to the negative value of this element.
 	 * @param element the element to be negated
 	 */
 	public abstract void negate(FieldElement element);
 	
 	/**
 	 * Creates and returns a new field element having the given value.
 	 * The parameter specifies the value of the element. The value is 
 	 * expressed as byte array, where the leftmost bit of the leftmost 
 	 * byte represents the highest bit of the field element.
	 * @param val the value of the field element as byte array
	 * @return a new <code>FieldElement</code>
	 */
	public abstract FieldElement newElement(byte[] val);
	
	/**
	 * Squares a field element and modifies it to this new value. That is 
	 * the value of the field element becomes <code>this*this</code>.
	 * @param element the element to be squared
	 */
	public abstract void square(FieldElement element);
	
	/**
 	* Returns an object identifier for this field.
 	* @return an <code>ASN1Object</code> instance containing the object 
 	* identifiers for the field type
 	*/
	public abstract ASN1Object toASN1Object();
}
