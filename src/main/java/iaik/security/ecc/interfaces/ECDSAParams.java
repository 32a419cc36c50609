package iaik.security.ecc.interfaces;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;

/**
 * General Interface for ECDSA domain parameters
 */
public interface ECDSAParams {
	/**
	 * Returns the c parameter of the ECDSA algorithm (prime field)
	 * @return c value
	 */
	BigInteger getC();
	
	/**
	 * Returns the base point G of this domain parameter set
	 * @return the base point
	 */
	ECPoint getG();
	
	/**
	 * Returns the kofactor
	 * @return value
	 */
	BigInteger getK();
	
	/**
	 * Returns the object identifier (OID) of the domain parameter set
	 * @return the object ide of this domain param
	 */
	String getOID();
	
	/**
	 * Returns the order of the base point G
	 * @return the order
	 */
	BigInteger getR();
	
	/**
	 * Returns the selection value of the base point G
	 * @return the seed
	 */
	BigInteger getS();

}
