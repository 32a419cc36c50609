package iaik.security.ecc.util;

import iaik.security.ecc.math.algorithms.AlgorithmException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

/**
 * Provides point compression and decompression abstraction for de- and encode
 * an ec point. Implementations are needed for both, binary and prime fields,
 * or can use an universal compressor like CompressorImpl.
 */
public interface PointCompressor {

  /**
   * Compress a point over a field. The point has to be finite.
   *
   * @param xCoordinate      the x coordinate to compress
   * @param yCoordinate      the y coordinate to compress
   * @return                 a byte[] representing the compressed point
   */
  public byte[] compress(FieldElement xCoordinate, FieldElement yCoordinate);

  /**
   * Decompress a ecpoint over a field.
   *
   * @param xCoordinate      the x coordinate to uncompress
   * @param yBit             the lowest bit of the y coordinate to uncompress
   * @param curve            an EllipticCurve object
   * @return                 the decompressed point (both coordinates)
   *
   * @throws AlgorithmException  if the point can't be decompressed
   */
  public AffineCoordinate decompress(FieldElement xCoordinate, int yBit, EllipticCurve curve)
      throws AlgorithmException;
}
