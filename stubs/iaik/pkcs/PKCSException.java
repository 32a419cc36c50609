package iaik.pkcs;

/**
 * Stand-in for the outside PKCS library: thrown when a PKCS structure can't be
 * built, encrypted, decrypted or parsed.
 */
public class PKCSException extends Exception {

  public PKCSException(String msg) {
    super(msg);
  }
}
