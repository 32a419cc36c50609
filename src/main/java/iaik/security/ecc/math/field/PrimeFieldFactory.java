package iaik.security.ecc.math.field;

import iaik.security.ecc.parameter.ECCParameters;
import iaik.security.ecc.util.Utils;

import java.math.BigInteger;
import java.util.Hashtable;

/**
 * Factory class to get an instance of a prime field with given modulus. 
 * The default factory class is the fast or the simple prime field
 * factory, depending on <code>Utils.isSpeedUpEnabled()</code>.<br>
 * A user may specify his/her own factory classes, either as default
 * or for a given modulus.<br>
 * For example the following code yields 
 * a field with modulus <code>p224</code>.
 * <blockquote><pre>
 * String modulus = "ffffffffffffffffffffffffffffffff000000000000000000000001";
 * BigInteger bi = new BigInteger(modulus, 16);
 * FieldFactory factory = PrimeFieldFactory.getInstance(bi);
 * PrimeField field = (PrimeField)factory.getField();
 * </pre></blockquote>
 */
public abstract class PrimeFieldFactory implements FieldFactory
{

    /** the standard modulus <code>p192</code>*/
    protected static final BigInteger p192_;

    /** the standard modulus <code>p224</code>*/
    protected static final BigInteger p224_;

    /** the standard modulus <code>p256</code>*/
    protected static final BigInteger p256_;
    
    /** the standard modulus <code>p384</code>*/
    protected static final BigInteger p384_;
    
    /** the standard modulus <code>p521</code>*/
    protected static final BigInteger p521_;

    /** Class object for the default factory.*/
    private static Class defaultFactory_;

    /*list of instances of prime field factory, one for each modulus.*/
    private static Hashtable factoryInstances_ = new Hashtable();

    /**the modulus of this factory.*/
    protected BigInteger modulus_ = null;

  /**
	*	Returns an instance of a prime field factory with given modulus.
	*	@param modulus	the modulus of the field.
	*	@throws <code>FieldException</code> if the modulus is not set
	* or the factory cannot be created.
	*/
  public static synchronized FieldFactory getInstance(BigInteger modulus)
    throws FieldException
  {
    // Rejected first, since a Hashtable cannot take a null key.
    if (modulus == null)
      throw new FieldException("modulus undefined");
    PrimeFieldFactory factory;
    try
    {
      // BigInteger keys compare by value, so any equal modulus finds the cached factory.
      if (factoryInstances_.containsKey(modulus))
      {
        factory = (PrimeFieldFactory)factoryInstances_.get(modulus);
        // The modulus is set again because a factory registered through setDefaultFactory was
        // created without one.
        factory.setModulus(modulus);
      }
      else
      {
        // If the default class was set to null, the failure is caught below and reported as
        // FieldException.
        factory = (PrimeFieldFactory)defaultFactory_.newInstance();
        factory.setModulus(modulus);
        factoryInstances_.put(modulus, factory);
      }
    } catch (Exception ex)
    {
      throw new FieldException("PrimeFieldFactory.1");
    }
    return factory;
  }


  /**
	*	Returns the field associated with this factory.
	*/
  public abstract Field getField();

  /**
	*	Sets the modulus of the field associated with
	*	this factory.
	*	@param modulus the modulus of the field
	*/
  protected void setModulus(BigInteger modulus)
  {
    modulus_ = modulus;
  }

  /**
	*	Sets the default prime field factory class, or the factory
	*	for a given modulus.
	*	@param c the factory class. It has to extend
	*	<code>PrimeFieldFactory</code> and has to have
	*	a public constructor. <code>null</code> removes the
	*	factory of the given modulus.
	*	@param modulus the modulus, or <code>null</code> to set
	*	the default factory class.
	*	@throws <code>FieldException</code> if the factory cannot be created.
	*/
  public static synchronized void setDefaultFactory(Class c, BigInteger modulus)
    throws FieldException
  {
    // A null modulus replaces only the default class; factories already cached for a modulus are
    // kept.
    if (modulus == null)
      defaultFactory_ = c;
    else
    {
    	try {
	      if (c == null)
		factoryInstances_.remove(modulus);
	      else
	      {
		// The instance is created now, so an unsuitable class fails here with FieldException; its
		// modulus is set on the first getInstance call.
		PrimeFieldFactory factory = (PrimeFieldFactory)c.newInstance();
		factoryInstances_.put(modulus, factory);
	      }
    	} catch (Exception ex)
    { throw new FieldException("PrimeFieldFactory.1");}
    }
  }

// Static initializers
  static
  {
  	// The choice is made once at class initialization, so later changes to the speed-up setting do
  	// not affect the default.
  	if (Utils.isSpeedUpEnabled())
    	defaultFactory_ = FastPrimeFieldFactory.class;
  	else
    	defaultFactory_ = SimplePrimeFieldFactory.class;
    // These are read from ECCParameters.PRIME_P by position, so the indices depend on the order of
    // that table.
    p192_ = ECCParameters.PRIME_P[0];
    p224_ = ECCParameters.PRIME_P[3];
    p256_ = ECCParameters.PRIME_P[7];
    p384_ = ECCParameters.PRIME_P[8];
    p521_ = ECCParameters.PRIME_P[9];
  }
}
