package iaik.security.ecc.math.field;

/**
 * The default prime field factory while speed-ups are disabled. It gives
 * a <code>FastPrimeFieldImpl</code> with generic reduction for every modulus.
 */
public class SimplePrimeFieldFactory extends PrimeFieldFactory
{
	/**
	 * Creates a factory; its modulus is set through <code>setModulus</code>.
	 */
	public SimplePrimeFieldFactory()
	{
	}

	/**
	 * Returns the field of this factory, creating it on the first call.
	 * @return the prime field with the modulus of this factory
	 */
	public Field getField()
	{
		if (field_ == null)
			field_ = new FastPrimeFieldImpl(modulus_, this);
		return field_;
	}

	/** the field of this factory.*/
	private Field field_ = null;
}
