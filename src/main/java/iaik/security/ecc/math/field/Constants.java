package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * This class defines some constants used for the arithmetics
 * of elliptic curves. All constants are of type <code>BigInteger</code>.*/
public class Constants
{
	/**
	 * The private constructor keeps this holder of shared constants from being instantiated; the
	 * BigInteger values are immutable and can be shared by all callers.
	 */
	private Constants() {}

	/**
	* A <code>BigInteger</code> constant which is equal to 0.*/
	public final static BigInteger BIG_ZERO = BigInteger.valueOf(0);
	/**
	* A <code>BigInteger</code> constant which is equal to 1.*/
	public final static BigInteger BIG_ONE = BigInteger.valueOf(1);
	/**
	* A <code>BigInteger</code> constant which is equal to 2.*/
	public final static BigInteger BIG_TWO = BigInteger.valueOf(2);
	/**
	* A <code>BigInteger</code> constant which is equal to 3.*/
	public final static BigInteger BIG_THREE = BigInteger.valueOf(3);
	/**
	* A <code>BigInteger</code> constant which is equal to 4.*/
	public final static BigInteger BIG_FOUR = BigInteger.valueOf(4);
	/**
	* A <code>BigInteger</code> constant which is equal to 5.*/
	public final static BigInteger BIG_FIVE = BigInteger.valueOf(5);
	/**
	* A <code>BigInteger</code> constant which is equal to 8.*/
	public final static BigInteger BIG_EIGHT = BigInteger.valueOf(8);
}
