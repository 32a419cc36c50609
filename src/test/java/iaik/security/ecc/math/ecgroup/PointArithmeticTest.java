/*
 * On P-192 in projective coordinates, checks the combined product of multiply2 and the addition of
 * the point at infinity. Each helper call clones G, because multiply changes the point it is
 * called on.
 */
package iaik.security.ecc.math.ecgroup;

import static org.junit.Assert.assertEquals;

import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.parameter.ECCParameterFactory;

import java.math.BigInteger;

import org.junit.Test;

public class PointArithmeticTest {

  private final ECPoint g;

  public PointArithmeticTest() throws Exception {
    g = new ECDSAParameter(ECCParameterFactory.getInstance().getParameterByName("P-192"),
        CoordinateTypes.PROJECTIVE_COORDINATES).getG();
  }

  private ECPoint times(long k) {
    ECPoint p = (ECPoint)g.clone();
    p.multiply(BigInteger.valueOf(k));
    return p;
  }

  /** 2G + 3Q with Q = 5G is 17G, and Q is left as it was. */
  @Test
  public void multiply2KeepsTheSecondPoint() {
    ECPoint q = times(5);
    ECPoint sum = (ECPoint)g.clone();
    // sum becomes 2G + 3·(5G) = 17G.
    sum.multiply2(BigInteger.valueOf(2), q, BigInteger.valueOf(3));
    assertEquals(times(17), sum);
    // q is compared with a freshly computed 5G to show that multiply2 did not change its second
    // point.
    assertEquals(times(5), q);
  }

  @Test
  public void addingInfinityLeavesThePoint() {
    ECPoint p = (ECPoint)g.clone();
    p.addPoint(g.getCurve().newInfinityPoint());
    assertEquals(g, p);
  }
}
