package iaik.security.ecc.util;

import iaik.security.ecc.math.algorithms.AlgorithmException;
import iaik.security.ecc.math.algorithms.SquareRoot;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

/**
 * Base class for the compressor implementation. This is the standard
 * compressor and can be used for both, prime and binary fields.
 */
class CompressorImpl
    implements PointCompressor {

  /**
   * Check the field id (1: prime field, 2: binary field) and call the
   * corresponding method.
   *
   * @param xCoordinate the x coordinate of the point to compress
   * @param yCoordinate the y coordinate of the point to compress
   * @return the compressed point
   */
  public byte[] compress(FieldElement xCoordinate, FieldElement yCoordinate) {
    // An unknown field id throws an unchecked RuntimeException here, while decompress reports the
    // same case with the checked AlgorithmException.
    if(xCoordinate.getField().getFieldId()==PrimeField.PRIME_FIELD_ID) {
      return primeCompress(xCoordinate, yCoordinate);
    } else if(xCoordinate.getField().getFieldId()==BinaryField.BINARY_FIELD_ID) {
      return binaryCompress(xCoordinate, yCoordinate);
    } else {
      throw new RuntimeException("Inknown  field id");
    }
  }

  /**
   * Check the field id (1: prime field, 2: binary field) and call the
   * corresponding method.
   *
   * @param xCoordinate the x coordinate to decompress
   * @param yBit        the lowest bit of the y coordinate, 0 or 1
   * @param curve       an EllipticCurve object
   * @return the decompressed point
   * @throws AlgorithmException if the y bit or the field id is invalid or
   *                            the point can't be decompressed
   */
  public AffineCoordinate decompress(FieldElement xCoordinate, int yBit,
      EllipticCurve curve) throws AlgorithmException {
    // The y bit is validated before the field id, so a bad bit fails first even for an unknown
    // field.
    if(yBit != 0 && yBit != 1) {
      throw new AlgorithmException("Invalid y bit");
    }
    switch(xCoordinate.getField().getFieldId()) {
      case PrimeField.PRIME_FIELD_ID:
        return primeDecompress(xCoordinate, yBit, curve);
      case BinaryField.BINARY_FIELD_ID:
        return binaryDecompress(xCoordinate, yBit, curve);
      default:
        throw new AlgorithmException("Unknown fiel id");
    }
  }

  /**
   * Compress a point over a binary field. The first byte holds the
   * compression tag and the y bit, followed by the x coordinate.
   *
   * @param xCoordinate      the x component of the point to compress.
   * @param yCoordinate      the y component of the point to compress.
   * @return       a byte[] representing the compressed ecpoint
   */
  protected byte[] binaryCompress(FieldElement xCoordinate,
      FieldElement yCoordinate) {
    // The result is one tag byte followed by x. For example, a 20-byte x gives 21 bytes.
    byte[] x = xCoordinate.toByteArray();
    byte[] res = new byte[1 + x.length];
    System.arraycopy(x, 0, res, 1, x.length);
    res[0] = PointCoDec.PC_COMPRESSED;
    // For x = 0 the quotient y/x does not exist, so the y bit stays 0 and the tag is PC_COMPRESSED
    // alone.
    if(xCoordinate.isZero()) {
      return res;
    }
    // The clone keeps the caller's x intact, because invert() works in place. The bit stored is
    // bit 0 of y·x^-1, not of y.
    // The encoding is big-endian, so bit 0 sits in its last byte.
    byte[] z = ((FieldElement) xCoordinate.clone()).invert().multiply(yCoordinate).toByteArray();
    res[0] |= z[z.length - 1] & 0x01;
    return res;
  }

  /**
   * Decompress  a point over a binary field.
   *
   * @param xCoordinate      the x coordinate to decompress
   * @param yBit             the lowest bit of the y coordinate to decompress
   * @param curve            an EllipticCurve object
   * @return                 the decompressed point
   *
   * @throws AlgorithmException  if the point can't be decompressed
   */
  protected AffineCoordinate binaryDecompress(FieldElement xCoordinate,
      int yBit, EllipticCurve curve) throws AlgorithmException {
    // For x = 0 the curve equation reduces to y^2 = b, which has a single root, so yBit is
    // ignored.
    if(xCoordinate.isZero()) {
      // y is the square root of b, computed by repeated squaring
      FieldElement b = (FieldElement) curve.getB().clone();
      // In a field of degree m, squaring m times is the identity, so squaring m-1 times gives the
      // square root.
      int squarings = ((BinaryField) xCoordinate.getField()).getOrder() - 1;
      for(int i = 0; i < squarings; i++) {
        b.square();
      }
      return new AffineCoordinate(xCoordinate, b);
    }

    // With y = x·z, dividing the curve equation by x^2 gives z^2 + z = x + a + b/x^2; this alpha
    // is the right-hand side.
    FieldElement alpha = FieldElement.square(xCoordinate);
    alpha.invert();
    alpha.multiply(curve.getB()).add(curve.getA()).add(xCoordinate);

    FieldElement z;
    z = SquareRoot.calcSQRT(alpha);
    // A null result means no z exists, so x is not the x coordinate of a curve point.
    if(z == null) {
      throw new AlgorithmException("Could not decompress the point");
    }

    // The two solutions are z and z+1, which differ exactly in bit 0. Adding ONE picks the
    // solution whose bit 0 equals yBit.
    if(z.testBit(0) ^ (yBit == 1)) {
      z.add(z.getField().getONEelement());
    }
    // Scaling z by x turns it back into y.
    z.multiply(xCoordinate);
    return new AffineCoordinate(xCoordinate, z);
  }

  /**
   * Compress a point over a prime field. The first byte holds the
   * compression tag and the y bit, followed by the x coordinate.
   *
   * @param xCoordinate     the x coordinate of the point to compress
   * @param yCoordinate     the y coordinate of the point to compress
   * @return                a byte[] representing the compressed point
   */
  protected byte[] primeCompress(FieldElement xCoordinate,
      FieldElement yCoordinate) {

    byte[] x = xCoordinate.toByteArray();
    byte[] y = yCoordinate.toByteArray();
    byte[] res = new byte[1 + x.length];

    System.arraycopy(x, 0, res, 1, x.length);

    // The tag becomes 2 or 3: PC_COMPRESSED with bit 0 of y, taken from the last byte of y's
    // big-endian encoding.
    res[0] = PointCoDec.PC_COMPRESSED;
    res[0] |= y[y.length - 1] & 0x01;
    return res;
  }

  /**
   * Decompress a ecpoint over a prime field. The given  x coordinate is extended
   * by the associated y coordinate and returned.
   *
   * @param xCoordinate      the x coordinate to uncompress
   * @param yBit             the lowest bit of the y coordinate to uncompress
   * @param curve            an EllipticCurve object
   * @return                 the decompressed point (both coordinates)
   *
   * @throws AlgorithmException  if the point can't be decompressed
   */
  protected AffineCoordinate primeDecompress(FieldElement xCoordinate,
      int yBit, EllipticCurve curve) throws AlgorithmException {
    // alpha = x^3 + a·x + b, the right-hand side of the prime-field curve equation.
    FieldElement alpha = FieldElement.square(xCoordinate);
    alpha.multiply(xCoordinate);
    alpha.add(FieldElement.multiply(xCoordinate, curve.getA()));
    alpha.add(curve.getB());
    FieldElement beta = SquareRoot.calcSQRT(alpha);
    // Null means alpha is not a square, so no curve point has this x.
    if(beta == null) {
      throw new AlgorithmException("Couldn't decompress the point");
    }

    // The two roots are beta and p - beta. For odd p they differ in parity, so negating switches
    // to the other bit. Example with p = 7: beta = 2 becomes 5.
    if(beta.testBit(0) ^ (yBit == 1)) {
      beta.negate();
    }
    return new AffineCoordinate(xCoordinate, beta);
  }

}
