/*
 * Compares scalar multiplication on P-256 using a precomputed window table with the same products
 * on a mixed-coordinate curve and an affine curve that use no table. curve builds a fresh curve
 * from copies of the spec's a, b and order for a coordinate type; times places G on that curve,
 * optionally precomputes its table, and then multiplies it in place.
 */
package iaik.security.ecc.math.ecgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;

import org.junit.Test;

public class FastPrimeCurveTest {

  private final ECCParameterSpec spec = ECCParameterFactory.getInstance().getParameterByName("P-256");

  private EllipticCurve curve(int coordinateType) throws Exception {
    // The clones give each curve its own copies of the spec's field elements.
    return ECGroupFactory.getInstance().getCurve((FieldElement)spec.getA().clone(),
        (FieldElement)spec.getB().clone(), spec.getR(), coordinateType);
  }

  private ECPoint times(EllipticCurve c, BigInteger k, boolean precompute) {
    ECPoint g = c.newPoint(new AffineCoordinate((FieldElement)spec.getGx().clone(),
        (FieldElement)spec.getGy().clone()));
    if (precompute) {
      // The table is built before multiply so that multiply can use it.
      g.precomputePoints();
    }
    g.multiply(k);
    return g;
  }

  /** The window method on a precomputed point gives what the plain and the affine curve give. */
  @Test
  public void windowMethodMatchesPlainMultiplication() throws Exception {
    // The window size is set before the fast curve is built.
    ECGroupFactory.setPrimePrecompWindowSize(4);
    EllipticCurve fast = curve(CoordinateTypes.getDefaultCoordinates(PrimeField.PRIME_FIELD_ID));
    assertTrue(fast instanceof FastPrimeCurve);
    assertTrue(fast.isPrecomputationEnabled());
    EllipticCurve affine = curve(CoordinateTypes.AFFINE_COORDINATES);
    BigInteger n = spec.getR();
    BigInteger k = new BigInteger("f00d0000000000000000000000000000000000000000000000000000cafe05", 16);
    // Edge multipliers: -k, n + k (same point as k), n - 1 (which gives -G), 1, and n (which gives
    // the point at infinity).
    BigInteger[] ks = { k, k.negate(), n.add(k), n.subtract(BigInteger.ONE), BigInteger.ONE, n };
    for (int i = 0; i < ks.length; i++) {
      ECPoint withTable = times(fast, ks[i], true);
      ECPoint plain = times(curve(CoordinateTypes.MIXED_COORDINATES), ks[i], false);
      assertEquals(ks[i].toString(16), plain, withTable);
      assertEquals(ks[i].toString(16), times(affine, ks[i], false), withTable);
    }
    // Another addition chain leaves another Z: the table was used.
    assertFalse(times(fast, k, true).getCoordinates().equals(
        times(curve(CoordinateTypes.MIXED_COORDINATES), k, false).getCoordinates()));
  }
}
