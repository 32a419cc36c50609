package iaik.security.ecc.math.field;

/**
 * The default binary field factory. It gives a <code>BinaryFieldImpl</code>
 * for its irreducible polynomial.
 */
public class SimpleBinaryFieldFactory extends BinaryFieldFactory
{
	/**
	 * Creates a factory; its polynomial is set through <code>setIrreducible</code>.
	 */
	public SimpleBinaryFieldFactory()
	{
	}

	/**
	 * Returns the field of this factory, creating it on the first call.
	 * @return the binary field with the irreducible polynomial of this factory
	 */
	public Field getField()
	{
		if (field_ == null)
			field_ = new BinaryFieldImpl(irreducible_, this);
		return field_;
	}

	/** the field of this factory.*/
	private Field field_ = null;
}
