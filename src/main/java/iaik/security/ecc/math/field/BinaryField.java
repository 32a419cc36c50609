package iaik.security.ecc.math.field;

/**
 * This class defines a field GF(2^m) for m bits. The elements of this
 * field are of type <code>FieldElement</code>.
 */
public interface BinaryField extends Field
{
    /**
	* Constant id for a binary field. Fields of this 
	* kind can be identified using the
	* id returned by the method {@link #getFieldId}.
	*/
    public static final int BINARY_FIELD_ID = 2;
    /**
	 * The object identifier of an element of a binary field.
	 * This identifier is used to 
	 * define the elliptic curve domain parameters.
	 */
    public static final String BINARY_FIELD_OID = "1.2.840.10045.1.2";
    /**
	 * The object identifier for the case the irreducible 
	 * polynomial of an element 
	 * of a binary field is of type Gaussian.
	 */
    public static final String CHARACTERISTIC_TWO_gnBASIS = "1.2.840.10045.1.2.3.1";
    /**
	 * The object identifier for the case the irreducible 
	 * polynomial of an element 
	 * of a binary field is of type pentanomial.
	 */
    public static final String CHARACTERISTIC_TWO_ppBASIS = "1.2.840.10045.1.2.3.3";
    /**
	 * The object identifier for the case the irreducible 
	 * polynomial of an element 
	 * of a binary field is of type trinomial.
	 */
    public static final String CHARACTERISTIC_TWO_tpBASIS = "1.2.840.10045.1.2.3.2";

    /**
	* This method returns the irreducible polynomial of a 
	* binary field as an array of integers, the
	* integer values correspond to the degrees of the polynomials 
	* terms with nonzero coefficient.
	* @return the irreducible polynomial of this binary field
	*/
    public abstract int[] getIrreduciblePolynomial();

    /**
	 * Returns the order of the field.
	 * @return the order of the field.
	 */
    public abstract int getOrder();

    /**
	* Creates a new element of this field having the given value.
	* The parameter specifies the value of the element. This value 
	* is represented by an array of integers, where the bits shall
	* correspond to the coefficients of the polynomial of the element 
	* in GF(2^m).
	* @param val	the value of the new <code>FieldElement</code> 
	* represented as <code>int</code> array
	* @return a new <code>FieldElement</code>
	*/
    public abstract FieldElement newElement(int[] val);
}
