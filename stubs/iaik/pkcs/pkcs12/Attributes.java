package iaik.pkcs.pkcs12;

/**
 * Stand-in for the outside PKCS library: the PKCS#12 bag attributes
 * friendlyName and localKeyID that {@link PKCS12} stores with a bag.
 */
public abstract class Attributes {

  /** the friendly name, or null */
  String friendlyName_;
  /** the local key ID, or null */
  byte[] localKeyID_;

  public void setFriendlyName(String friendlyName) {
    friendlyName_ = friendlyName;
  }

  public void setLocalKeyID(byte[] localKeyID) {
    localKeyID_ = localKeyID;
  }
}
