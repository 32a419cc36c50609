package iaik.security.random;

import java.security.SecureRandom;

/**
 * Stand-in for the outside library's random source: hands on to the JDK's SecureRandom.
 */
public class SecRandom {

  private SecRandom() {
  }

  /**
   * Returns a new SecureRandom of the JDK's default kind.
   */
  public static SecureRandom getDefault() {
    return new SecureRandom();
  }
}
