package iaik.security.ecc.interfaces;

/**
 * Interface for all ECDSA stuff (provides the getParameter-Method)
 */
public interface ECDSAKey {

	/**
	 * Getter
	 * @return the parameter for this key
	 */
	ECDSAParams getParameter();

}
