package iaik.security.provider;

import java.security.Provider;
import java.security.Security;

/**
 * Stand-in for the outside library's base provider "IAIK". It supplies no
 * services: the ECDSA and ECDH ones come from the project's own ECCProvider,
 * and the rest from the JDK's providers.
 */
public final class IAIK extends Provider {

  public IAIK() {
    super("IAIK", "1.0", "Stand-in without services");
  }

  /**
   * Adds this provider at the end of the JCA provider list (unless one named "IAIK" is there).
   */
  public static void addAsJDK14Provider() {
    Security.addProvider(new IAIK());
  }
}
