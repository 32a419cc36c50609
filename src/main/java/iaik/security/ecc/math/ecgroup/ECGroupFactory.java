package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.util.Utils;

import java.math.BigInteger;

/**
 * A factory used to create EllipticCurve objects.
 */
public abstract class ECGroupFactory
{
	/**
	 * The unique <CODE>ECGroupFactory</CODE> class denoting this JVM's default elliptic curve
	 * encoding/decoding algorithms.
	 */
	private static ECGroupFactory uniqueInstance_ = null;

	/**
	 * Creates a new instance of the <CODE>ECGroupFactory</CODE> class and returns a reference to
	 * it. Which ECGroupFactory is actually created and instantiated depends on the default factory
	 * in use.
	 *
	 * @return a reference to the <CODE>ECGroupFactory</CODE> instance that denotes this JVM's
	 *         default elliptic curve encoding/decoding algorithms
	 *
	 * @see #setDefaultFactory(ECGroupFactory)
	 */
	public static synchronized ECGroupFactory getInstance() throws ECGroupException
	{
		// The instance is created lazily, and synchronization makes concurrent first calls share
		// one instance. After setDefaultFactory(null), the next call creates a fresh
		// SimpleECGroupFactory.
		if (uniqueInstance_ == null)
			uniqueInstance_ = new SimpleECGroupFactory();

		return uniqueInstance_;
	}

	/**
	 * Gets the default precomputation window size for FastPrimeCurves, or zero if the speedup is
	 * not enabled.
	 *
	 * @return the window size
	 *
	 * @see #setPrimePrecompWindowSize(int)
	 */
	public static int getPrimePrecompWindowSize()
	{
		// Whenever the speedup is off, this reports zero, whatever window size FastPrimeCurve
		// holds.
		if (Utils.isSpeedUpEnabled())
			return FastPrimeCurve.getPrecompWindowSize();
		else
			return 0;
	}

	/**
	 * This method set the default <CODE>ECGroupFactory</CODE> used for creating
	 * <CODE>ECGroupFactory</CODE> objects. This allows applications to use alternative factory
	 * implementations.
	 *
	 * @param factory
	 *          the <CODE>ECGroupFactory</CODE> object
	 *
	 * @see #getInstance()
	 */
	public synchronized static void setDefaultFactory(ECGroupFactory factory)
	{
		// This takes effect for every later getInstance() call in the JVM. References already
		// obtained to the old factory keep working with it.
		uniqueInstance_ = factory;
	}

	/**
	 * Sets the default precomputation window size for FastPrimeCurves. You can set the window size
	 * to zero to disable precomputation again.
	 *
	 * @param w
	 *          the window size
	 *
	 * @see #getPrimePrecompWindowSize()
	 */
	public static void setPrimePrecompWindowSize(int w)
	{
		// When the speedup is off, the call is ignored and no error is raised.
		if (Utils.isSpeedUpEnabled())
			FastPrimeCurve.setPrecompWindowSize(w);
		else
			return;
	}

	/**
	 * Protected constructor to prevent direct instanciation of the base class.
	 */
	protected ECGroupFactory()
	{
	}

	/**
	 * Creates a new instance of EllipticCurve using the specified parameters. Normally, you should
	 * always use this method, and only use <CODE>getDefault()</CODE> if you really know what you are
	 * doing!
	 * <P>
	 * Using this method, the <CODE>EllipticCurve</CODE> classes may select the best algorithms for
	 * e.g a <CODE>FastPrimeCurve</CODE>.
	 *
	 * @param a
	 *          the field element representing the a value
	 * @param b
	 *          the field element representing the b value
	 * @param order
	 *          the curve's order if known, <code>null</code> otherwise
	 * @param coordinateType
	 *          the coordinate's type, projective or affine
	 *
	 * @throws ECGroupException
	 *           if the elliptic curve cannot be instantiated
	 *
	 * @see #getDefault(FieldElement, FieldElement, BigInteger)
	 */
	public abstract EllipticCurve getCurve(
		FieldElement a,
		FieldElement b,
		BigInteger order,
		int coordinateType) throws ECGroupException;

	/**
	 * Creates a new Elliptic Curve instance (without prior knowledge of the field size) of the
	 * default EllipticCurve class which happens to be mapped to their specialized subclasses.
	 * <P>
	 * This means you should use this method in the case you are uncertain about the true type of the
	 * field, otherwise you can invoke the appropriate getCurve() method (recommended).
	 *
	 * @param a
	 *          the field element representing the a value
	 * @param b
	 *          the field element representing the b value
	 * @param order
	 *          the curve's order
	 *
	 * @throws ECGroupException
	 *           if the elliptic curve cannot be instantiated
	 *
	 * @see #getCurve(FieldElement, FieldElement, BigInteger, int)
	 */
	public abstract EllipticCurve getDefault(FieldElement a, FieldElement b, BigInteger order)
		throws ECGroupException;
}
