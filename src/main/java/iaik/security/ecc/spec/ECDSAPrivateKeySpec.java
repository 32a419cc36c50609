package iaik.security.ecc.spec;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * This class specifies an ECDSA private key with its associated parameters.
 */
public class ECDSAPrivateKeySpec
  implements KeySpec {
    
  /**
   * Constructor taking the private value and the KeyPairGenerator parameters.
   * @param s      the private key
   * @param r      the order of the base point
   * @param k      the cofactor
   * @param g      the base point of the group
   */
  public ECDSAPrivateKeySpec(BigInteger s, BigInteger r, BigInteger k, ECPoint g) {
    // The arguments are stored unchecked. Null values and a private value outside 1..r-1 are
    // accepted.
    g_ = g;
    k_ = k;
    r_ = r;
    s_ = s;
  }

  public ECPoint getG() {
    return g_;
  }

  public BigInteger getK() {
    return k_;
  }

  public BigInteger getR() {
    return r_;
  }

  /**
   * Returns the private value itself. Unlike the other members, s_ is private, so subclasses
   * cannot reach it directly.
   */
  public BigInteger getS() {
    return s_;
  }


/** 
 * the base point of the group.
 */
  protected ECPoint g_;
/** 
 * the cofactor
 */
  protected BigInteger k_;
/** 
 * the order of the base point
 */
  protected BigInteger r_;
/** 
 * the private key
 */
  private BigInteger s_;

}
