package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * This class defines a prime field, that is the operartions used
 * for prime fields.<br>
 */
public interface PrimeField extends Field
{
    /**
	* Constant id for a prime field. Fields of this 
	* kind can be identified using the
	* id returned by the method {@link #getFieldId}.
	*/
    public static final int PRIME_FIELD_ID = 1;
    /**
	 * The object identifier of an element of a prime field.
	 * This identifier is used to 
	 * define the elliptic curve domain parameters.
	 */
    public static final String PRIME_FIELD_OID = "1.2.840.10045.1.1";

	/**
	* Divides the given field element by 2 and stores the result
	* in this element.
	* @param element the field element to be halved
	*/
	public abstract void half(FieldElement element);

	/**
	* Creates and returns a new object of <code>FieldElement</code> 
	* with a given value
	* and the underlying prime field.
	* The parameter specifies the value of the element as 
	* <code>BigInteger</code>.
	* If the value is greater than the modulus of 
	* this field, then this value is reduced by this modulus.
	* @param val the value of the field element as <code>BigInteger</code>
	* @return a new <code>FieldElement</code>
	*/
	public abstract FieldElement newElement(BigInteger val);
	
	/**
	 * Returns the modulus associated with this prime field.
	 * @return the modulus of the field.
	 */
	public abstract BigInteger getModulus();
}
