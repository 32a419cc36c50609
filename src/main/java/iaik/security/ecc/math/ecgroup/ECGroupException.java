package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.ECCException;

/**
 * This exception is thrown if an error occurs while trying to encode/decode a curve or a point.
 */
public class ECGroupException extends ECCException
{
	/**
	 * The literal, which shall be displayed for an <CODE>ECGroupException</CODE>.
	 */
	public static final String HEADER = "An Exception during the elliptic curve group operations";

	public ECGroupException(String key)
	{
		// The message is the header and the caller's text joined by a newline.
		super(HEADER + "\n" + key);
	}
}
