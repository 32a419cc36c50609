package iaik.security.ecc.math.field;

/**
 * This interface is implemented by the factories providing
 * an instance of a field class, for example of a binary
 * or a prime field.
 */
public interface FieldFactory
{
	/**
	 * Returns the field of this factory.
	 * @return the field.
	 */
	public abstract Field getField() throws FieldException;
}
