package iaik.security.ecc.util;

import iaik.security.ecc.math.ecgroup.Coordinate;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.Constants;

import java.math.BigInteger;

/**
 * A class that provides needed transformations.
 * 
 */
public class Transforms {
    /**
     * Converts an integer to an octet string of at least a specified length
     * as defined in the PKCS#1 standard.
     *
     * @param value
     *        a non-negative integer
     * @param size
     *        intended minimum length of the resulting octet string
     *
     * @return the resulting octet string
     *
     */
    public static byte[] i2osp(final BigInteger value, final int size) {
        // toByteArray is two's complement, so a value with its top bit set carries an extra
        // leading zero byte, e.g. 255 gives {0x00, 0xFF}.
        byte[] bytes = value.toByteArray();
        int length =  bytes.length;
        int offset = 0;
        // Zero gives {0}, so with size 0 the result is an empty array.
        if (bytes[0] == 0) {
            length--;
            offset++;
        }
        // The result is never truncated; a value longer than size keeps its full length.
        if (length < size) {
            length = size;
        }
        byte[] result = new byte[length];
        // Right-aligns the magnitude, e.g. 255 with size 4: bytes = {0x00, 0xFF}, offset 1,
        // destination index 3, result {0, 0, 0, 0xFF}.
        System.arraycopy(bytes, offset, result, (length - (bytes.length)) + offset, bytes.length - offset);
        for (int j = 0; j < length - bytes.length + offset; j++) {
            result[j] = 0;
        }
        
        return result;
    }
    
    /**
     * Returns <code>x(P)</code> of <code>P</code>.
     * <p/>
     * <b>IEEE P1363 A.10.1.1:</b>
     * <br/>1.) the coordinates <code>x</code> and <code>y</code> is given
     *
     * @param p a {@link ECPoint} to get the <code>x(P)</code> coordinate
     * @return <code>x(P)</code> of <code>P</code>
     */
    public static BigInteger xToBigInteger(ECPoint p) {
        // 1.) if P == O return 0
        if (p.isInfinity()) {
            // The point at infinity maps to 0.
            return Constants.BIG_ZERO;
        }
        // 2.) get affine(!) coordinates x and y
        Coordinate c = p.getCoordinates();
        // Only the affine x is the value the standard means; other coordinate forms hold a
        // differently scaled X.
        c = c.toAffine();
        // add 3.) and 4.) for compatibility to the standard:
        // 3.) x0 is an integer satisfying P=(x0,y0)
        // 4.) x0 is that field element that corresponds to the integer x0
        return c.getX().toBigInt();
    }
}
