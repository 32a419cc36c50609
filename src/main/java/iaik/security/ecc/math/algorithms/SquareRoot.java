package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;
import java.util.Random;

/**
 * A certain set of methods used by any of our classes.
 * Modular square root calculation
 */
public class SquareRoot {

    /**
     * Square root of g modulo the prime p, or null if none is found
     */
    private static BigInteger sqrt(BigInteger g, BigInteger p) {
        /**
         * Case 1
         */
        BigInteger[] qANDr = p.divideAndRemainder(Constants.BIG_FOUR);
        // For p = 3 mod 4 the root is g^((p+1)/4); the quotient is (p-3)/4, so quotient + 1 =
        // (p+1)/4. For example, p = 7 gives exponent 2.
        if (qANDr[1].equals(Constants.BIG_THREE)) {
            // p = 3 mod 4;
            BigInteger y = g.modPow((qANDr[0].add(Constants.BIG_ONE)),
                                    p);
            BigInteger y2 = y.multiply(y).mod(p);
            // The candidate is squared and checked; a non-residue, or a g not already reduced mod
            // p, gives null.
            if (y2.equals(g)) {
                return y;
            } else {
                return null;
            }
        }
        /**
         * Case 2
         */
        qANDr = p.divideAndRemainder(Constants.BIG_EIGHT);
        // For p = 5 mod 8 the quotient is (p-5)/8, gamma = (2g)^quotient, i = 2g*gamma^2, and y =
        // g*gamma*(i-1). For example, p = 13 gives quotient 1.
        if (qANDr[1].equals(Constants.BIG_FIVE)) {
            // p = 5 mod 8

            BigInteger gamma = g.shiftLeft(1).modPow(qANDr[0], p);

            BigInteger i,y;
            i = gamma.multiply(gamma)
            .mod(p)
            .multiply(g)
            .shiftLeft(1)
            .mod(p);
            y = i.subtract(Constants.BIG_ONE)
            .multiply(g)
            .mod(p)
            .multiply(gamma)
            .mod(p);

            /* Check y */

            BigInteger y2 = y.multiply(y).mod(p);
            if (y2.equals(g)) {
                return y;
            } else {
                return null;
            }
        }
        /**
         * Case 3
         */
        if (qANDr[1].equals(Constants.BIG_ONE)) {
            // p = 1 mod 8

            BigInteger[] vp0;

            // For p = 1 mod 8 a Lucas sequence with Q = g and k = (p+1)/2 is used; for example, p
            // = 17 gives k = 9.
            BigInteger k = p.add(Constants.BIG_ONE).shiftRight(1);

            vp0 = null;
            // Any P may be drawn, because only a candidate whose square equals g is returned.
            Random r = new Random();
            BigInteger pi;
            do {
                /** pi random seed */
                pi = new BigInteger(p.bitLength(), r);
                pi = pi.mod(p);
                try {
                    vp0 = lucasSeq(pi, g, k, p);
                } catch (AlgorithmException ae) {
                    // should never happen
                    return null;
                }

                /** calculate y */
                BigInteger y = null;

                // This halves V mod p; an odd V gets p added first. For example, p = 17 and V = 5
                // give (5+17)/2 = 11, and 2*11 = 22 = 5 mod 17.
                if (vp0[0].testBit(0)) {
                    y = vp0[0].add(p).shiftRight(1).mod(p);
                } else {
                    y = vp0[0].shiftRight(1).mod(p);
                }

                BigInteger y2 = y.multiply(y).mod(p);
                if (y2.equals(g)) {
                    return y;
                }
            } while (
                vp0[1].compareTo(Constants.BIG_ONE) != 1 ||
                vp0[1].compareTo(p.subtract(Constants.BIG_ONE)) != -1);

            /** Not a primitive element  */
            return null;
        }
        /**
         * If we get here in some tricky way, do nothing
         * (maybe p is composite)
         */
        return null;
    }

    /**
     * Returns the square root in GF(p)
     */
    private static FieldElement GFP_SQRT(FieldElement g) {
        BigInteger value = g.toBigInt();
        BigInteger modulus = g.getField().getSize();
        BigInteger sqrt = sqrt(value, modulus);
        if (sqrt == null) {
            return null;
        } else {
            return ((PrimeField)g.getField()).newElement(sqrt);
        }
    }

    /**
     * Returns the square root in GF(2^n)
     */
    private static FieldElement G2N_SQRT(FieldElement beta) {
        BinaryField field = (BinaryField)beta.getField();

        // A single zero byte is used to build the field's zero element.
        byte[] nullByte = new byte[1];
        nullByte[0] = 0;

        /**
         * Number of bits in GF(2^m)
         */
        int order = field.getOrder();
        // The byte count rounds up. For example, order 163 gives 20 full bytes and 3 bits, so 21
        // bytes.
        int bytes = order >>> 3; /* bytes /= 8 */
        int bits = order & 7; // % 8
        if (bits != 0) {
            bytes++;
        }

        FieldElement z = null;

        FieldElement gamma = null;
        byte[] randBytes = null;

        Random random = new Random();

        do {
            /**
            * Step 1: Get a random base in GF(2^n)
            * */
            randBytes = new byte[bytes];
            random.nextBytes(randBytes);

            /** Mask bits not in field
             */
            randBytes[0] &= 255 >>> ((8 - bits) & 7);

            FieldElement tau = field.newElement(randBytes);

            /* Step 2
             */
            z = field.newElement(nullByte); // set to zero
            FieldElement w = (FieldElement)beta.clone();
            FieldElement w2tau; // w^2 * tau
            // After order-1 rounds w equals the sum of beta^(2^i), the trace of beta; z is built
            // toward z^2 + z = beta.
            for (int i = 1; i < order; ++i) {
                w.square();
                w2tau =
                    FieldElement.multiply(w, tau);
                z.square().add(w2tau);
                w.add(beta);
            }

            /* Step 3 */
            if (!w.isZero()) {
                // A nonzero trace means z^2 + z = beta has no solution.
                return null;
            }

            /* Step 4 */
            gamma = FieldElement.square(z);
            // When z^2 + z is zero (z is 0 or 1), a new tau is drawn.
            gamma.add(z);
        /* check for trivialness */
        } while (gamma.isZero());

        return z;

    }

    /**
     * Calculate square root mod n
     * @param g where to sqrt
     * @return sqrt(g)
     */
    public static FieldElement calcSQRT(
        FieldElement g) throws AlgorithmException {
        /**
         * Switch after the type of underlying group
         */
        switch (g.getField().getFieldId()) {
        // Field id 1 is GF(p) and 2 is GF(2^n); any other id throws.
        case PrimeField.PRIME_FIELD_ID: // GF(p)
            return GFP_SQRT(g);
        case BinaryField.BINARY_FIELD_ID: // GF(2^n)
            return G2N_SQRT(g);
        default:
                throw new AlgorithmException("SquareRoot.1");
        }

    }

    /**
     *  Efficient Evalutaion of V_k(X, Y) mod n with help of
     *  addition chains
     *
     *  Based on the sequences:
     *  U_0 = 0
     *  U_1 = 1
     *  U_n = P * U_(n-1) - Q * U_(n-2)
     *  and
     *  V_0 = 2
     *  V_1 = P
     *  V_n = P * V_(n-1) - Q * V_n-2
     *
     **/
    public static BigInteger[] lucasSeq(
        BigInteger p,
        BigInteger q,
        BigInteger k,
        BigInteger n) throws AlgorithmException {

        /* k > 1 necessary */
        if (Constants.BIG_ONE.compareTo(k) != -1) { // BIG_ONE >= k
            // k must be at least 2.
            throw new AlgorithmException(
                "SquareRoot.2");
        }

        //*********** Init ****************/

        BigInteger v0 = Constants.BIG_TWO;
        BigInteger v1 = p;
        BigInteger q0 = Constants.BIG_ONE;
        BigInteger q1 = Constants.BIG_ONE;

        //***********************************/

        byte[] kr; // k before reduction
        int r; // number of bits in k;
        int bytePos = 0; //byte position
        int mask; // bit mask
        int i;
        kr = k.toByteArray();
        r = k.bitLength();
        // toByteArray adds a leading zero sign byte when the top bit is set; it is skipped. For
        // example, k = 128 gives [0x00, 0x80], so bytePos = 1 and mask = 0x80, while k = 9 gives
        // mask = 8.
        if (kr[0]==0) {
            bytePos ++;
        }
        mask = 1 << ((r - 1) & 7); // highest bit of k in the first byte

        //*****************************************/
        for (i=r; i>0; i--) {
            // The loop scans k's bits from the top, keeping (V_j, V_j+1) and a running power of Q,
            // using V_2j = V_j^2 - 2Q^j and V_2j+1 = V_j*V_j+1 - P*Q^j.
            q0 = q0.multiply(q1).mod(n);
            if ((kr[bytePos] & mask) != 0) {
                q1 = q0.multiply(q).mod(n);
                v0 = v0.multiply(v1);
                v0 = v0.subtract(p.multiply(q0));
                v0 = v0.mod(n);
                v1 = v1.pow(2);
                v1 = v1.subtract(q1.shiftLeft(1));
                v1 = v1.mod(n);
            } else {
                q1 = q0;
                v1 = v0.multiply(v1).subtract(p.multiply(q0)).mod(n);
                v0 = v0.pow(2).subtract(q0.shiftLeft(1)).mod(n);
            }
            //prepare for next
            mask = mask >>> 1;
            // Once bit 0 has been used, the scan moves on to the top bit of the next byte.
            if (mask == 0) {
                bytePos++;
                mask = 1 << 7;
            }
        }

        // ok now return
        BigInteger[] ret = new BigInteger[2];
        // Returns V_k mod n and the accumulated Q power, which the p = 1 mod 8 case checks.
        ret[0] = v0;
        ret[1] = q0;
        return ret;
    }

    /**
     * Hide programmer constructor for the algorithm tool
     */
    private SquareRoot() {
    }
}
