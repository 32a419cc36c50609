/*
 * Tests SquareRoot.calcSQRT. In prime fields it must find roots of random squares and return null
 * for a non-residue; in GF(2^163) it must solve z^2 + z = beta and return null when no solution
 * exists. A seeded Random makes every input repeatable.
 */
package iaik.security.ecc.math.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.math.field.PrimeFieldFactory;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

public class SquareRootTest {

  private final Random rnd = new Random(3);

  /** Roots of squares are found; a non-residue has none. */
  private void checkPrime(String hex) throws Exception {
    BigInteger p = new BigInteger(hex, 16);
    PrimeField f = (PrimeField)PrimeFieldFactory.getInstance(p).getField();
    for (int i = 0; i < 20; i++) {
      // Squaring a random element guarantees a residue; the root may be either r or -r, so the
      // check squares it again instead of comparing it with the original.
      FieldElement g = FieldElement.square(f.newElement(new BigInteger(p.bitLength(), rnd)));
      assertEquals(g, FieldElement.square(SquareRoot.calcSQRT(g)));
    }
    BigInteger n = BigInteger.valueOf(2);
    // Euler's criterion: n^((p-1)/2) = p - 1 marks a non-residue, and shiftRight(1) gives (p-1)/2
    // for odd p. The loop keeps the first such n from 2 upward.
    while (!n.modPow(p.shiftRight(1), p).equals(p.subtract(BigInteger.ONE)))
      n = n.add(BigInteger.ONE);
    assertNull(SquareRoot.calcSQRT(f.newElement(n)));
  }

  @Test
  public void primeFieldRoots() throws Exception {
    checkPrime("fffffffffffffffffffffffffffffffeffffffffffffffff"); // P-192, 3 mod 4
    checkPrime("ffffffffffffffffffffffffffffffff000000000000000000000001"); // P-224, 1 mod 8
  }

  /** In GF(2^m) calcSQRT solves z^2 + z = beta, which needs trace(beta) = 0. */
  @Test
  public void binaryFieldSolvesQuadratic() throws Exception {
    BinaryField f = (BinaryField)BinaryFieldFactory.getInstance(new int[] { 163, 7, 6, 3, 0 }).getField();
    byte[] b = new byte[21];
    rnd.nextBytes(b);
    FieldElement z0 = f.newElement(b);
    // Building beta as z0^2 + z0 makes sure a solution exists; calcSQRT may return z0 or z0 + 1,
    // so the equation is checked instead of z itself.
    FieldElement beta = FieldElement.square(z0).add(z0);
    FieldElement z = SquareRoot.calcSQRT(beta);
    assertEquals(beta, FieldElement.square(z).add(z));
    // m = 163 is odd, so trace(1) = 1
    assertNull(SquareRoot.calcSQRT(f.getONEelement()));
  }
}
