package iaik.asn1;

/**
 * Stand-in for the outside ASN.1 library: thrown when DER can't be encoded or decoded.
 */
public class CodingException extends Exception {

  public CodingException(String msg) {
    super(msg);
  }
}
