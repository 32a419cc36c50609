package iaik.security.ecc.util;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This helper class can be used to receive exception message descriptions
 * by key to avoid message texts within source code.
 * Usage:
 * <P><tt>
 * String description = {@link ExceptionProperties}.getDescription(key);<br>
 * </tt>
 * See the source code of this class for an enumeration of the supported
 * exception descriptions
 */
public class ExceptionProperties {

  /**
   * Get a exception message description from the registered property resource.
   * @param type the key of the description. See the source for
   *  <tt>keyNames_</tt> to enumerate the supported keys.
   * @return String the description or null if the key is unknown.
   */
  public static String getDescription(String type) {
    // The instance is created on the first lookup and reused for all later ones.
    if(instance_ == null) {
      instance_ = new ExceptionProperties();
    }
    return instance_.getProp(type);
  }
  /** the name of the property file */
  protected static String PROPERTY_FILE_NAME =
    "Exceptions.Props";

  /** the lazily created instance */
  private static ExceptionProperties instance_ = null;
  /** the exception message descriptions */
  private String[] exceptionDescriptions_ = {
    "Please specify a correct creation parameter for the field",
    "Couldn't get an Instance of the specified field factory",
    "Couldn't load the property file: Classes.Props",
    "No implementing factory class specified",
    "Unknown or not yet implemented field id",
    "Invalid compressed point (square root doesn't exist)",
    "Point compression or hybrid form not supported",
    "Can't decompress point. Invalid y bit",
    "Couldn't get an instance of the group factory",
    "Unknown field id for point decompression",
    "Invalid EC Point",
    "irreducible is neiter trinomial nor pentamonial",
    "No square root algorithm implemented for this field",
    "Can't generate a Lucas sequence with k less or equal to",
    "You must specify either oid or ecc parameter name",
    "Invalid octet representation for the ec point",
    "Point not on the elliptic curve",
    "invalid octet string",
    "Can't find class for point decompression",
    "Parameter mustn't be null"
  };
  /** the keys under which the exception message descriptions are stored */
  private String[] keyNames_ = {
    "SimpleFieldFactory.1",
    "FieldFactory.1",
    "ClassProperties.1",
    "ClassProperties.2",
    "SimpleECGroupFactory.1",
    "Transforms.1",
    "Transforms.2",
    "Transforms.3",
    "ECGroupFactory.1",
    "ECPoint.1",
    "ECPoint.2",
    "FieldException.1",
    "SquareRoot.1",
    "SquareRoot.2",
    "ECCParameterFactory.1",
    "Octet2Point.1",
    "Octet2Point.2",
    "Octet2Point.3",
    "Octet2Point.4",
    "ECCException.1"
  };

  /** is message description loaded from file or <tt>exceptionDescriptions_</tt> */
  private boolean loadFromFile = false;

  /** the message descriptions */
  private Properties properties_ = null;

  /** Constructor  */
  protected ExceptionProperties() {
    // keyNames_ and exceptionDescriptions_ are parallel: key i gets description i. Adding a key
    // without a matching description makes this loop throw.
    properties_ = new Properties();
    // loadFromFile is private and is never set to true in this class, so the built-in table is
    // used and the method returns here.
    if(!loadFromFile) {
      for(int i = 0; i < keyNames_.length; i++) {
        properties_.put(keyNames_[i], exceptionDescriptions_[i]);
      }
      return;
    }
    try {
      // If loading fails, properties_ stays an empty, non-null table, so every later lookup
      // returns null.
      properties_.load(new FileInputStream(PROPERTY_FILE_NAME));
    } catch(Exception e) {
      System.err.println("Failed to open the property file\n"
          + "No exception descriptions will be available");
    }
  }

  /**
   * Look up a description in the loaded properties.
   * @param type the key of the description. See the source for
   *  <tt>keyNames_</tt> to enumerate the supported keys.
   * @return String the description or null if not found
   */
  private String getProp(String type) {
    if(properties_ != null) {
      // An unknown key yields null, not an exception.
      return properties_.getProperty(type);
    } else {
      return "Failed to open the property file\n"
          + "No further exception descriptions available";
    }

  }

}
