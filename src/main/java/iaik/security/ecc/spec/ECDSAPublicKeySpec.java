package iaik.security.ecc.spec;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * This class specifies an ECDSA public key with its associated parameters.
 */
public class ECDSAPublicKeySpec
  implements KeySpec {
/**
 * Constructor taking the KeyPairGenerator parameters and the public point w.
 * @param g      the base point of the group
 * @param k      the cofactor
 * @param r      the order of the base point
 * @param w      the public point
 */
public ECDSAPublicKeySpec(ECPoint w, BigInteger r, BigInteger k, ECPoint g) {
  // The parameter order is w, r, k, g, as in the private key spec. The public point is stored
  // without checking that it lies on the curve.
  g_ = g;
  k_ = k;
  r_ = r;
  w_ = w;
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

public ECPoint getW() {
  return w_;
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
 * the public key
 */
  protected ECPoint w_;


}
