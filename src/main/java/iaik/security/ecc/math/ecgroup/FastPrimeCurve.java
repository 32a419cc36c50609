package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * A prime curve with mixed coordinates: points are projective, and points with Z = 1 are added
 * through the cheaper path of PrimeProjectiveCurve.addPoint. One point of the curve may keep a
 * table of its multiples, all with Z = 1, for multiplication by the window method.
 */
class FastPrimeCurve
    extends PrimeProjectiveCurve
{
    // The window size for new tables; 0 means precomputation is off.
    private static int precompWindowSize_ = 0;

    // precompTable_[i] holds i·P with Z = 1 for the precomputed point P = precompTable_[1]; its
    // length 2^w gives the window size w it was built for. Null while no point is precomputed.
    private ECPoint[] precompTable_ = null;

    FastPrimeCurve (FieldElement a, FieldElement b, BigInteger curveOrder)
    {
        super (a, b, curveOrder);
    }

    /**
     * Gets the window size used for precomputation.
     *
     * @return the window size, 0 if precomputation is off
     */
    static int getPrecompWindowSize ()
    {
        return precompWindowSize_;
    }

    /**
     * Sets the window size used for precomputation; 0 turns it off. Tables already built keep
     * the size they were built with.
     *
     * @param w the window size
     */
    static void setPrecompWindowSize (int w)
    {
        precompWindowSize_ = w;
    }

    public boolean isPrecomputationEnabled ()
    {
        return precompWindowSize_ > 0;
    }

    /**
     * Precompute points in a complex table for fast multiplication, using the window method. The
     * table holds P, 2P, ..., (2^w − 1)P for the current window size w, and replaces the table of
     * any point precomputed before on this curve. Nothing is done while precomputation is off.
     *
     * @param p the point to precompute
     */
    void precomputePoints (ECPoint p)
    {
        int w = precompWindowSize_;
        if(w <= 0 || p.isInfinity ()) {
            return;
        }
        ECPoint[] table = new ECPoint[1 << w];
        table[1] = newPoint (p.getCoordinates ().toAffine ());
        for(int i = 2; i < table.length; i++) {
            ECPoint q = (ECPoint) table[i - 1].clone ();
            q.addPoint (table[1]);
            table[i] = newPoint (q.getCoordinates ().toAffine ());
        }
        precompTable_ = table;
    }

    public void multiply (ECPoint p, BigInteger val)
    {
        ECPoint[] table = precompTable_;
        if(table == null || p.isInfinity () || !p.equals (table[1])) {
            super.multiply (p, val);
            return;
        }

        // The same reduction and signs as PrimeProjectiveCurve.multiply.
        if(order_ != null && val.compareTo (order_) >= 0) {
            val = val.mod (order_);
        }
        if(val.signum () == 0) {
            p.setInfinity ();
            return;
        }

        // The digits of |val| in base 2^w, from the top: w doublings, then one table point added.
        int w = Integer.numberOfTrailingZeros (table.length);
        BigInteger k = val.abs ();
        ECPoint result = newInfinityPoint ();
        for(int i = (k.bitLength () - 1) / w; i >= 0; i--) {
            for(int j = 0; j < w; j++) {
                result.doublePoint ();
            }
            int digit = k.shiftRight (i * w).intValue () & (table.length - 1);
            if(digit != 0) {
                result.addPoint (table[digit]);
            }
        }
        if(val.signum () < 0) {
            result.invert ();
        }

        if(result.isInfinity ()) {
            p.setInfinity ();
        }
        else {
            p.getCoordinates ().setX (result.getCoordinates ().getX ());
            p.getCoordinates ().setY (result.getCoordinates ().getY ());
            ((ProjectiveCoordinate) p.getCoordinates ()).setZ (
                ((ProjectiveCoordinate) result.getCoordinates ()).getZ ());
        }
    }
}
