package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

/**
 * PointCoDecImpl provides uncompressed octet encoding and decoding. If a
 * point compressor is available from {@link Utils#getPointCompression()},
 * compression and decompression will be offered, too.
 *
 * {@link PointFormatter} uses an instance of this class as its default
 * codec; another codec may be set there:
 * <PRE>
 * PointFormatter.getInstance().setPointCoDec(myPointCoDec);
 * </PRE>
 */
public class PointCoDecImpl
   implements PointCoDec {

   /**
    * Standard constructor test if  point compressors are available.
    */
   protected PointCoDecImpl() {
      // The compression capability is fixed here. A compressor that becomes available from Utils
      // later is not picked up by this instance.
      PointCompressor pc = Utils.getPointCompression();
      if (pc != null) {
         decompressor_ = pc;
         supportedCompressions_ = PointCoDec.COMPRESSED | PointCoDec.UNCOMPRESSED;
      } else {
         supportedCompressions_ = PointCoDec.UNCOMPRESSED;
      }
   }

   /**
    * Decode an EC point from octet representation.
    *
    * @param encoded the point to be decoded
    * @param curve   the EllipticCurve member
    * @return the decoded point, or null if the tag byte is 0
    * @throws ECCException if decoding or uncompression fails, if the encoded
    *                        point is invalid or, if verification is enabled,
    *                        not on the curve
    */
   public AffineCoordinate decodePoint(byte[] encoded, EllipticCurve curve)
       throws ECCException {
      AffineCoordinate ac = null;
      // The tag is tested bit by bit, and the uncompressed bit (4) is checked first, so any tag
      // with that bit set decodes as uncompressed. Tags 2 and 3 are compressed, with bit 0 as the
      // y bit. An empty array throws ArrayIndexOutOfBoundsException.
      if ((encoded[0] & PointCoDec.PC_UNCOMPRESSED) != 0) {
         ac = uncompressed(encoded, curve);
      } else if ((encoded[0] & PointCoDec.PC_COMPRESSED) != 0) {
         ac = compressed(encoded, curve);
      } else if (encoded[0] == 0) {
         // A zero tag returns null before any curve check is made.
         return null;
      } else {
         // Reached for tag values such as 1 that set neither tag bit and are not zero.
         throw new ECCException("Invalid encoded EC Point");
      }
      // Verification is on unless setVerifyPoint(false) was called on this instance.
      if(verifyOnCurve_) {
        if(!Utils.isOnCurve(curve.newPoint(ac))) {
          throw new ECCException("decoded point is not on the curve");
        }
      }
      return ac;
   }

   /**
    * Compress/encode an EC point to be in the octet representation.
    *
    * @param  coordinate the coordinate representing the point to compress/encode
    * @param  convertTo  compress/encode as hinted: Can be <br>
    *              UNCOMPRESSED: store the point in uncompressed  representation.<br>
    *              COMPRESSED: use point compression.<br>
    *              If UNCOMPRESSED is set, the uncompressed form is used.
    * @throws ECCException if format is not possible
    */
   public byte[] encodePoint(AffineCoordinate coordinate, int convertTo)
       throws ECCException {
      // If both method bits are set, UNCOMPRESSED wins.
      if ((convertTo & PointCoDec.UNCOMPRESSED) != 0) {
         byte[] x = coordinate.getX().toByteArray();
         byte[] y = coordinate.getY().toByteArray();
         // tag byte followed by x and y
         byte[] res = new byte[1 + x.length + y.length];
         // Decoding splits the bytes after the tag into two equal halves, so x and y must encode
         // to the same length. For example, 20 + 20 bytes give a 41-byte result.
         System.arraycopy(x, 0, res, 1, x.length);
         System.arraycopy(y, 0, res, 1 + x.length, y.length);
         res[0] = PointCoDec.PC_UNCOMPRESSED;
         return res;
      }
      // COMPRESSED is in supportedCompressions_ only when a compressor was found at construction.
      // Any requested method that is not supported ends in an exception.
      if ((convertTo & supportedCompressions_) != 0) {
       if (decompressor_ == null) {
         throw new ECCException(
             "Cannot  compress point (point compression not enabled)");
       } else {
         return decompressor_.compress(coordinate.getX(), coordinate.getY());
       }
      } else {
         throw new ECCException(
             "Point compression not supported");
      }
   }

   /**
    * Get the encoding constants supported by this implementation:
    * UNCOMPRESSED, and COMPRESSED if a point compressor is available.
    * Return value is a OR-ing of UNCOMPRESSED and COMPRESSED, for example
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
   public int getSupportedCompressions() {
      return supportedCompressions_;
   }

   /**
    * Whether decoded points are checked to be on the curve.
    * @return true if decoded points are verified
    */
   public boolean getVerifyPoint() {
      return verifyOnCurve_;
   }

   /**
    * Set whether decoded points are checked to be on the curve.
    * @param doCheck true to verify decoded points
    */
   public void setVerifyPoint(boolean doCheck) {
      // The setting affects only this codec instance.
      verifyOnCurve_ = doCheck;
   }


   /**
    * Decode a point in compressed octet form using the point compressor.
    *
    * @param point            the encoded point (tag byte followed by x)
    * @param curve            an EllipticCurve object
    * @return                 the decompressed point (both coordinates)
    *
    * @throws ECCException  if point compression is not enabled or the point
    *                       can't be decompressed
    */
   protected AffineCoordinate compressed(byte[] point, EllipticCurve curve)
       throws ECCException {
      if (decompressor_ == null) {
        throw new ECCException(
            "Cannot decode compressed point (point compression not enabled)");
      } else {
         // let the implementation do it like here:
         byte[] x = new byte[point.length - 1];
         System.arraycopy(point, 1, x, 0, x.length);
         FieldElement fex = (curve.getField()).newElement(x);
         int yBit = 0;
         // Bit 0 of the tag carries the y bit, as written by the compressors.
         if ((point[0] & 0x0001) != 0) {
            yBit = 1;
         }
         return decompressor_.decompress(fex, yBit, curve);
      }
   }

   /**
    * Decode a point in uncompressed octet form. After the tag byte, both
    * coordinates take half of the remaining bytes.
    *
    * @param point           the encoded point
    * @param curve           an EllipticCurve object
    * @return                the decoded point (both coordinates)
    *
    * @throws ECCException  if the encoding has an invalid length
    */
   protected AffineCoordinate uncompressed(byte[] point, EllipticCurve curve)
       throws ECCException {
      // An odd number of bytes after the tag cannot split into equal x and y halves. For example,
      // 41 bytes split into 20 + 20, while 42 bytes are rejected.
      if ((point.length - 1) % 2 != 0) {
         throw new ECCException("Invalid encoded EC point");
      }
      int len = (point.length - 1) / 2;

      byte[] x = new byte[len];
      byte[] y = new byte[len];
      System.arraycopy(point, 1, x, 0, x.length);
      System.arraycopy(point, 1 + len, y, 0, x.length);

      FieldElement fx = (curve.getField()).newElement(x);
      FieldElement fy = (curve.getField()).newElement(y);
      return new AffineCoordinate(fx, fy);
   }
   // Members

   /**
    * The point compressor implementation
    */
   protected PointCompressor decompressor_ = null;
   /**
    * Flag whether the point to decode have to be on the curve
    */
   protected boolean verifyOnCurve_ = true;
   /**
    * feature set by OR-ing Point de/coding and compression constants
    */
   protected int supportedCompressions_;


}
