package iaik.security.ecc.provider;

import iaik.security.ecc.util.Utils;

import java.security.Provider;
import java.security.Security;

/**
 * The provider for the ECDSA Signature, KeyPairGenerator and KeyFactory
 * implementations and the ECDH KeyAgreement implementations.
 * Register it once at the beginning, for example
 *
 <pre>
 Security.addProvider(new iaik.security.ecc.provider.ECCProvider());
 </pre>
 */
public final class ECCProvider extends Provider {

  /**
   * The implementing classes (or alias targets), in the order of SUPPORTED_ALGORITHMS
   */
  private static final String[] ALGORITHM_CLASSES = {
            // signatures
      "iaik.security.ecc.ecdsa.ECDSASignature",
      "iaik.security.ecc.ecdsa.RawECDSA",
            // keypairgenerator
      "iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl",
            // keyfactory
      "iaik.security.ecc.ecdsa.ECDSAKeyFactory",
      "ECDSA", "ECDSA", "ECDSA", "ECDSA",
            // key agreement
      "iaik.security.ecc.ecdh.ECDH", "iaik.security.ecc.ecdh.ECDHwithCofactor"
      };

  /**
   * The provider's info string
   */
  private static final String INFO = "Support for ECDSA and ECDH";

  /**
   * The provider's name
   */
  private static final String NAME = "IAIK_ECC";

  /**
   * List of the algorithms supported by this provider
   */
  private static final String[] SUPPORTED_ALGORITHMS = {
            // signatures
      "Signature." + "ECDSA",
      "Signature." + "RawECDSA",
            // key pairs
      "KeyPairGenerator." + "ECDSA",
            // key factory
      "KeyFactory." + "ECDSA",
      "Alg.Alias.Signature.ecdsa-with-SHA1",
      "Alg.Alias.Signature.SHA1withECDSA",
      "Alg.Alias.Signature.1.2.840.10045.4.1",
      "Alg.Alias.KeyFactory.1.2.840.10045.2.1",
      // key agreement
      "KeyAgreement.ECDH", "KeyAgreement.ECDHwithCofactor"
      };

  /**
   * This Provider's version number
   */
  private static final double VERSION = 2.15;
  /**
   * Whether this is the commercial version
   */
  private static boolean COMMERCIAL_VERSION = false;


  /**
   *  Add this version of the ECCProvider to the providers in use.
   *
   */
  public static void addAsProvider() {
    // Security.addProvider returns -1 without adding anything if a provider named "IAIK_ECC" is
    // already installed, so repeated calls are harmless.
    Security.addProvider(new ECCProvider());
  }

  /**
   *  Add this version of the ECCProvider to the providers in use.
   *
   *  @param enableSpeedUps if true, some speed-up algorithms may run for speed up the ec math
   */
  public static void addAsProvider(boolean enableSpeedUps) {
    // The constructor runs before addProvider, so the speed-up setting is applied even if an
    // equally named provider is already installed and this one is not added.
    Security.addProvider(new ECCProvider(enableSpeedUps));
  }

  static {
    // output a reminder message if NOT running the commercial version only
    if (!COMMERCIAL_VERSION) {
      // The static block runs once, when the class is loaded and before any constructor.
      String reminderMessage[] = {
        "***                                                                       ***",
        "***                    Welcome to the IAIK ECC Library                    ***",
        "***                       ECC Provider version " + VERSION + "                        ***",
        "***                                                                       ***",
        "*** This version of IAIK ECC is licensed for educational and research use ***",
        "*** and evaluation only. Commercial use of this software is prohibited.   ***",
        "*** For details please see http://vendor.example/sales/licences/.         ***",
        "*** This message does not appear in the registered commercial version.    ***",
        "***                                                                       ***",
        ""
      };

      for (int i = 0; i < reminderMessage.length; i++) {
        System.err.println(reminderMessage[i]);
      }
    }
  }

  /**
   * @see java.security.Provider#Provider(String, double, String)
   */
  public ECCProvider() {
    super(NAME, VERSION, INFO);
    // Only the no-argument constructor leaves the speed-up setting as it was.
    addProtocols();
  }

  /**
   * @see java.security.Provider#Provider(String, double, String)
   * @param enableSpeedUps if true, some speed-up algorithms may run for speed up the ec math
   */
  public ECCProvider(boolean enableSpeedUps) {
    super(NAME, VERSION, INFO);
    addProtocols();
    // This is a static call on Utils, so the setting is not tied to this provider instance.
    Utils.setSpeedUpsEnabled(enableSpeedUps);
  }

  /**
   * Register the protocol implementations.
   */
  private void addProtocols() {
    // SUPPORTED_ALGORITHMS and ALGORITHM_CLASSES are parallel arrays: entry i is registered under
    // key i. ALGORITHM_CLASSES must be at least as long, or this loop throws
    // ArrayIndexOutOfBoundsException. The Alg.Alias entries map their alternative names and OIDs
    // onto the standard name "ECDSA".
    for (int i = 0; i < SUPPORTED_ALGORITHMS.length; i++) {
      put(SUPPORTED_ALGORITHMS[i], ALGORITHM_CLASSES[i]);
    }
  }

}
