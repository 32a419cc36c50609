package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.ECCException;

/**
 * Special extended Exception for the ECC lib
 */
public class AlgorithmException
    extends ECCException {

    /**
     * The header in front of every message
     */
    protected static final String HEADER =
        "An Exception during the field calculus occured";

    /**
     * Constructor
     */
    public AlgorithmException(String key) {
        // The message is the fixed header, a newline, then the given key text such as
        // "SquareRoot.1".
        super(HEADER + "\n" + key);
    }
}
