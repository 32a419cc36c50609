package iaik.security.ecc.math.field;

/**
 * The default prime field factory while speed-ups are enabled. It gives
 * a field with a special reduction for the modulus <code>p521</code>
 * and a <code>FastPrimeFieldImpl</code> for any other modulus.
 */
public class FastPrimeFieldFactory extends PrimeFieldFactory
{
	/**
	 * Creates a factory; its modulus is set through <code>setModulus</code>.
	 */
	public FastPrimeFieldFactory()
	{
	}

	/**
	 * Returns the field of this factory, creating it on the first call.
	 * @return the prime field with the modulus of this factory
	 */
	public Field getField()
	{
		if (field_ == null)
		{
			if (modulus_.equals(p521_))
				field_ = new P521FieldImpl(this);
			else
				field_ = new FastPrimeFieldImpl(modulus_, this);
		}
		return field_;
	}

	/** the field of this factory.*/
	private Field field_ = null;
}
