/*
 * For P-192 and B-163, in affine and in projective coordinates, checks that multiplying G by -k
 * gives the inverse of k·G.
 */
package iaik.security.ecc.math.ecgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.parameter.ECCParameterFactory;

import java.math.BigInteger;

import org.junit.Test;

public class NegativeMultiplierTest {

  private void check(String curve, int coordinateType, Class<?> curveClass) throws Exception {
    ECPoint g = new ECDSAParameter(ECCParameterFactory.getInstance().getParameterByName(curve),
        coordinateType).getG();
    // Makes sure the requested coordinate type actually chose the expected curve class.
    assertEquals(curveClass, g.getCurve().getClass());
    BigInteger k = new BigInteger("123456789abcdef", 16);
    ECPoint neg = (ECPoint)g.clone();
    neg.multiply(k.negate());
    ECPoint pos = (ECPoint)g.clone();
    pos.multiply(k);
    // The two points must differ first, or the final equality would also hold if the sign were
    // dropped.
    assertFalse(pos.equals(neg));
    // invert negates pos in place, so it should now equal neg.
    pos.invert();
    assertEquals(curve + " " + coordinateType, pos, neg);
  }

  @Test
  public void negativeMultiplierGivesTheNegation() throws Exception {
    check("P-192", CoordinateTypes.AFFINE_COORDINATES, PrimeAffineCurve.class);
    check("P-192", CoordinateTypes.PROJECTIVE_COORDINATES, PrimeProjectiveCurve.class);
    check("B-163", CoordinateTypes.AFFINE_COORDINATES, BinaryAffineCurve.class);
    check("B-163", CoordinateTypes.PROJECTIVE_COORDINATES, BinaryProjectiveCurve.class);
  }
}
