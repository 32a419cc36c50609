/*
 * Checks field arithmetic against BigInteger: checkPrime compares each operation in a prime field
 * with the same operation mod p, and checkBinary uses clmulMod as the reference for polynomial
 * arithmetic. Both also check the ASN.1 field identifier. The last test checks how binary field
 * factories are cached and registered. A seeded Random keeps the inputs fixed.
 */
package iaik.security.ecc.math.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

public class FieldTest {

  private final Random rnd = new Random(7);

  private void checkPrime(PrimeField f) {
    BigInteger p = f.getModulus();
    // Zero, one, p - 1, a value 8 bits longer than p and a negative value, so newElement has to
    // reduce input that is out of range or negative.
    BigInteger[] vals = { BigInteger.ZERO, BigInteger.ONE, p.subtract(BigInteger.ONE),
        new BigInteger(p.bitLength() + 8, rnd), new BigInteger(p.bitLength(), rnd).negate() };
    for (int i = 0; i < vals.length; i++) {
      for (int j = 0; j < vals.length; j++) {
        // BigInteger.mod is never negative, which gives the reference residues even for the
        // negative input.
        BigInteger a = vals[i].mod(p), b = vals[j].mod(p);
        FieldElement x = f.newElement(vals[i]), y = f.newElement(vals[j]);
        assertEquals(a.add(b).mod(p), FieldElement.add(x, y).toBigInt());
        assertEquals(a.subtract(b).mod(p), FieldElement.sub(x, y).toBigInt());
        // equals and hashCode need the reduced form of a computed product
        FieldElement xy = FieldElement.multiply(x, y);
        // Builds the expected element from the unreduced product a·b, so the comparison relies on
        // both sides being reduced.
        assertEquals(f.newElement(a.multiply(b)), xy);
        assertEquals(f.newElement(a.multiply(b)).hashCode(), xy.hashCode());
      }
      FieldElement x = f.newElement(vals[i]);
      BigInteger a = vals[i].mod(p);
      assertEquals(a.multiply(a).mod(p), FieldElement.square(x).toBigInt());
      assertEquals(a.negate().mod(p), FieldElement.negate(x).toBigInt());
      // Halving must equal multiplying by the inverse of 2 mod p; it is applied to a clone, so x
      // stays as it was for the checks that follow.
      assertEquals(a.multiply(BigInteger.valueOf(2).modInverse(p)).mod(p), ((FieldElement)x.clone()).half().toBigInt());
      // Zero has no inverse, so it is skipped.
      if (a.signum() != 0)
        assertEquals(a.modInverse(p), FieldElement.invert(x).toBigInt());
      assertEquals(x, f.newElement(x.toByteArray()));
    }
    // ONE is a fresh element every time (Power.calcPow multiplies it in place)
    f.getONEelement().add(f.getONEelement());
    assertTrue(f.getONEelement().isOne());
    // The identifier is a sequence of the field-type OID followed by the modulus.
    ConstructedType id = (ConstructedType)f.toASN1Object();
    assertEquals(PrimeField.PRIME_FIELD_OID, id.getComponentAt(0).getValue());
    assertEquals(p, id.getComponentAt(1).getValue());
  }

  @Test
  public void primeFieldsAgreeWithBigInteger() throws Exception {
    // A random 200-bit prime, and 2^521 - 1, for which the factory must return its P521FieldImpl.
    checkPrime((PrimeField)PrimeFieldFactory.getInstance(BigInteger.probablePrime(200, rnd)).getField());
    Field p521 = PrimeFieldFactory.getInstance(BigInteger.ONE.shiftLeft(521).subtract(BigInteger.ONE)).getField();
    assertTrue(p521 instanceof P521FieldImpl);
    checkPrime((PrimeField)p521);
  }

  /**
   * Reference product in GF(2)[x]: XOR a shifted copy of a for each set bit of b, then XOR the
   * shifted modulus in until the degree falls below m. Example with poly {2,1,0} (x^2+x+1) and a =
   * b = 0b11: r = 0b11 ^ 0b110 = 0b101, and one reduction gives 0b101 ^ 0b111 = 0b10, which is x =
   * (x+1)^2.
   */
  private static BigInteger clmulMod(BigInteger a, BigInteger b, int[] poly) {
    BigInteger r = BigInteger.ZERO, f = BigInteger.ZERO;
    for (int i = 0; i < b.bitLength(); i++)
      if (b.testBit(i))
        r = r.xor(a.shiftLeft(i));
    // setBit makes f the same whatever order the exponents come in.
    for (int i = 0; i < poly.length; i++)
      f = f.setBit(poly[i]);
    // f.bitLength() - 1 is m, so the loop runs until r has degree below m.
    while (r.bitLength() > f.bitLength() - 1)
      r = r.xor(f.shiftLeft(r.bitLength() - f.bitLength()));
    return r;
  }

  private void checkBinary(int[] poly, int m, int[] middle) throws Exception {
    BinaryField f = (BinaryField)BinaryFieldFactory.getInstance(poly).getField();
    assertEquals(m, f.getOrder());
    for (int i = 0; i < 5; i++) {
      // random bytes beyond degree m: newElement reduces them
      byte[] ab = new byte[m / 8 + 2], bb = new byte[m / 8 + 2];
      rnd.nextBytes(ab);
      rnd.nextBytes(bb);
      FieldElement a = f.newElement(ab), b = f.newElement(bb);
      // Multiplying by 1 only reduces, giving the expected value of the random bytes.
      BigInteger ai = clmulMod(new BigInteger(1, ab), BigInteger.ONE, poly);
      BigInteger bi = clmulMod(new BigInteger(1, bb), BigInteger.ONE, poly);
      assertEquals(ai, a.toBigInt());
      assertEquals(clmulMod(ai, bi, poly), FieldElement.multiply(a, b).toBigInt());
      assertEquals(FieldElement.multiply(a, a), FieldElement.square(a));
      assertEquals(ai.xor(bi), FieldElement.add(a, b).toBigInt());
      assertTrue(FieldElement.multiply(a, FieldElement.invert(a)).isOne());
    }
    // Component 1 is the basis sequence: m, the basis OID, then either k or the triple k1, k2, k3.
    ConstructedType basis = (ConstructedType)((ConstructedType)f.toASN1Object()).getComponentAt(1);
    assertEquals(BigInteger.valueOf(m), basis.getComponentAt(0).getValue());
    ASN1Object k = basis.getComponentAt(2);
    // One middle exponent means a trinomial basis and three mean a pentanomial basis, listed in
    // ascending order.
    if (middle.length == 1) {
      assertEquals(BinaryField.CHARACTERISTIC_TWO_tpBASIS, basis.getComponentAt(1).getValue());
      assertEquals(BigInteger.valueOf(middle[0]), k.getValue());
    } else {
      assertEquals(BinaryField.CHARACTERISTIC_TWO_ppBASIS, basis.getComponentAt(1).getValue());
      for (int i = 0; i < 3; i++)
        assertEquals(BigInteger.valueOf(middle[i]), ((ConstructedType)k).getComponentAt(i).getValue());
    }
  }

  @Test
  public void binaryFieldsMultiplyAndInvert() throws Exception {
    // The polynomial arrays are given in ascending, mixed and descending order to show that order
    // does not matter.
    checkBinary(new int[] { 0, 3, 6, 7, 163 }, 163, new int[] { 3, 6, 7 });
    checkBinary(new int[] { 233, 74, 0 }, 233, new int[] { 74 });
    checkBinary(new int[] { 571, 10, 5, 2, 0 }, 571, new int[] { 2, 5, 10 });
  }

  /** One factory serves a polynomial, whichever array holds it, also one registered by class. */
  @Test
  public void binaryFactoriesAreFoundByPolynomial() throws Exception {
    // Two distinct but equal arrays must return the same factory object.
    assertSame(BinaryFieldFactory.getInstance(new int[] { 163, 7, 6, 3, 0 }),
        BinaryFieldFactory.getInstance(new int[] { 163, 7, 6, 3, 0 }));
    // Registers the class OwnFactory for x^113 + x^9 + 1; getInstance must then return an instance
    // of that class.
    BinaryFieldFactory.setDefaultFactory(OwnFactory.class, new int[] { 113, 9, 0 });
    FieldFactory f = BinaryFieldFactory.getInstance(new int[] { 113, 9, 0 });
    assertTrue(f instanceof OwnFactory);
    assertEquals(113, ((BinaryField)f.getField()).getOrder());
  }

  /**
   * Adds nothing to SimpleBinaryFieldFactory; only its class is checked.
   */
  public static class OwnFactory extends SimpleBinaryFieldFactory {
  }
}
