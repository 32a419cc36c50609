package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;

/**
 * Stand-in for the outside ASN.1 library: an X.500 name, built RDN by RDN.
 * The work is handed on to BouncyCastle's X500NameBuilder and X500Name.
 */
public class Name {

  private final X500NameBuilder builder_ = new X500NameBuilder();

  public Name() {
  }

  /**
   * Appends an RDN of one attribute, e.g. (ObjectID.commonName, "Test").
   */
  public void addRDN(ObjectID type, String value) {
    builder_.addRDN(new ASN1ObjectIdentifier((String)type.getValue()), value);
  }

  /**
   * Returns the name as BouncyCastle X500Name, for the certificate stand-in.
   */
  public X500Name toX500Name() {
    return builder_.build();
  }

  public String toString() {
    return builder_.build().toString();
  }
}
