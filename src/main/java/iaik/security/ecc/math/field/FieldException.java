package iaik.security.ecc.math.field;

import iaik.security.ecc.ECCException;

/**
* An ordinary exception indicating an invalid or corrupted
* field.
*/
public class FieldException extends ECCException
{
  /** Constant string containing the header of the exception.*/
  protected final static String HEADER = "An Exception during the field arithmetics occured";

  /**
  * The default constructor.
  * @param key	the key denoting the text of the exception.
  */
  public FieldException(String key)
  {
    // The key follows the fixed header on its own line of the message.
    super(HEADER+"\n"+key);
  }

}
