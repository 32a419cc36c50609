package iaik.security.ecc;

/**
 * The base class of the checked exceptions of the ECC library.
 */
public class ECCException extends Exception
{
	/**
	 * Creates an exception with the given message.
	 * @param msg the message of the exception
	 */
	public ECCException(String msg)
	{
		super(msg);
	}
}
