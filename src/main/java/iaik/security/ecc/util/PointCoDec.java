package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;

/**
 * Encodes EC points into octet representation and decodes them again.
 * The implementation in use is available from {@link PointFormatter}.
 *
 * <PRE>
 * PointCoDec codec = PointFormatter.getInstance().getPointCodec();
 * // encode an uncompressed point
 * byte[] encoded = codec.encodePoint(coordinate, PointCoDec.UNCOMPRESSED);
 * AffineCoordinate decoded = codec.decodePoint(encoded, curve);
 * // if point compression is not supported, an exception
 * // will be thrown here.
 * encoded = codec.encodePoint(coordinate, PointCoDec.COMPRESSED);
 * decoded = codec.decodePoint(encoded, curve);
 * </PRE>
 */
public interface PointCoDec {

  /**
   * Decode an EC point from octet representation.
   *
   * @param encoded the point to be decoded
   * @param curve   the EllipticCurve member
   * @throws ECCException if decoding or uncompression fails or if the encoded
   *                        point is invalid
   */
  public AffineCoordinate decodePoint(byte[] encoded, EllipticCurve curve)
      throws ECCException;

  /**
   * Compress/encode an EC point to be in the octet representation.
   *
   * @param  coordinate the coordinate representing the point to compress/encode
   * @param  convertTo  compress/encode as hinted: Can be <br>
   *              UNCOMPRESSED: store the point in uncompressed  representation.<br>
   *              COMPRESSED: use point compression.<br>
   *              COMPRESSED and UNCOMPRESSED may be ORed to allow more
   *               than one form.
   * @throws ECCException if encoding/compressing fails or the requested format
   *                        is not supported.
   */
  public byte[] encodePoint(AffineCoordinate coordinate, int convertTo)
      throws ECCException;

  /**
   * Get the encoding constants supported by this implementation. Return value
   * is a OR-ing of UNCOMPRESSED and COMPRESSED, for example
   * <PRE>
   * PointCoDec pc = PointFormatter.getInstance().getPointCodec();
   * supported = pc.getSupportedCompressions();
   * if ((supported &  PointCoDec.COMPRESSED) != 0)
   *   System.out.println("provider supports COMPRESSED");
   * if ((supported &  PointCoDec.UNCOMPRESSED) != 0)
   *   System.out.println("provider supports UNCOMPRESSED");
   * </PRE>
   * @return the supported compression methods
   */
  int getSupportedCompressions();

  /** Point compression/encoding method: represent the point in compressed form*/
  public static final int COMPRESSED = 2;

  /** Point compression/encoding method: represent the point in uncompressed form*/
  public static final int UNCOMPRESSED = 1;

  /** octet representation tag: compressed ec point */
  public static final byte PC_COMPRESSED = 2;

  /** octet representation tag: uncompressed ec point */
  public static final byte PC_UNCOMPRESSED = 4;
}
