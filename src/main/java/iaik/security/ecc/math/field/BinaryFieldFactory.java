package iaik.security.ecc.math.field;

import java.util.Arrays;
import java.util.Hashtable;

/**
 *	Factory class to get an instance of a binary field with 
 * given irreducible 
 * polynomial. The irreducible polynomial of the field is given
 * as an array of integers.
 * <p/>
 * The following code demonstrates the use of this class:
 * <blockquote><pre>
 * FieldFactory factory =
 * BinaryFieldFactory.getInstance(new int[] {0,1,2,7});
 * 	BinaryField bfield = (BinaryField)factory.getField();
 * 	FieldElement fe = bfield.newElement(new int[] {0,2});
 * 	fe = FieldElement.square(fe);
 * </pre></blockquote>
 */
public abstract class BinaryFieldFactory implements FieldFactory
{

  /**list of instances of binary field factory, one for each irreducible polynomial.*/
  private static Hashtable factoryInstances_ = new Hashtable();

  /**the irreducible polynomial of this factory.*/
  protected int [] irreducible_ = null;

  /**
	*	Returns an instance of a factory for a binary
	*	field with given irreducible polynomial.
	*	@param irreducible	the irreducible polynomial of
	*	the field.
	*	@throws <code>FieldException</code> if the irreducible
	*	polynomial is not set or the factory cannot be created.
	*/
  public static synchronized FieldFactory getInstance(
    int [] irreducible)
    throws FieldException
  {
    // A null polynomial is rejected before any lookup, since a Hashtable does not accept null
    // keys.
    if (irreducible == null)
      throw new FieldException("irreducible polynomial undefined");

    BinaryFieldFactory factory;
    // Arrays hash by identity, so the table is keyed by the polynomial's exponents as a string.
    String key = Arrays.toString(irreducible);
    try {
      // A cached factory is returned as is; a new one is built only on the first request for this
      // key.
      if (factoryInstances_.get(key) instanceof BinaryFieldFactory)
      {
        factory = (BinaryFieldFactory)factoryInstances_.get(key);
      }
      else
      {
        // The "default" entry holds a Class, not a factory, and shares the table with the
        // per-polynomial factories. A class registered for this polynomial comes first.
        Class c = (Class)factoryInstances_.getOrDefault(key, factoryInstances_.get("default"));
        factory = (BinaryFieldFactory)c.newInstance();
        factory.setIrreducible(irreducible);
        factoryInstances_.put(key, factory);
      }
    } catch (Exception ex) {
      // Any failure here, whether instantiation or a cast, is reported as FieldException.
      throw new FieldException("PrimeFieldFactory.1");
    }
    return factory;
  }

  /**
	*	Returns the field associated with this factory.
	*/
  public abstract Field getField();

  /**
   * Sets the irreducible polynomial of the field associated with
   * this factory.
   * @param irreducible the irreducible polynomial of the field
   */
  protected void setIrreducible(int [] irreducible)
  {
    // The array is kept by reference, so later changes to the caller's array also change this
    // factory's polynomial.
    irreducible_ = irreducible;
  }

  /**
	*	Sets the default binary field factory class, or the factory
	*	class for a given irreducible polynomial.
	*	@param c the factory class, or <code>null</code> to remove
	*	the entry of the given polynomial.
	*	@param irreducible the irreducible polynomial, or <code>null</code>
	*	to set the default factory class.
	*/
  public static synchronized void setDefaultFactory(
    Class c,
    int [] irreducible)
  {
    if (c == null)
      factoryInstances_.remove(Arrays.toString(irreducible));
    else
      if (irreducible == null)
        factoryInstances_.put("default", c);
      else
        factoryInstances_.put(Arrays.toString(irreducible), c);
  }

// Static initializers
  static {
    factoryInstances_.put("default", SimpleBinaryFieldFactory.class);
  }
}
