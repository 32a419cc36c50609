package iaik.pkcs.pkcs12;

import java.security.PrivateKey;

/**
 * Stand-in for the outside PKCS library: a private key for a {@link PKCS12}
 * object, which stores it as a PKCS#8 shrouded key bag.
 */
public class KeyBag extends Attributes {

  private final PrivateKey privateKey_;

  public KeyBag(PrivateKey privateKey, String friendlyName, byte[] localKeyID) {
    privateKey_ = privateKey;
    friendlyName_ = friendlyName;
    localKeyID_ = localKeyID;
  }

  public PrivateKey getPrivateKey() {
    return privateKey_;
  }
}
