/*
 * Implements the group law for an elliptic curve over a prime field, with points held as affine x
 * and y. addPoint adds a second point into the first in place, and doublePoint builds on it.
 * invert negates y, and multiply combines doublings with additions of the point or its negative.
 * The coefficient a, the field taken from a and an optional group order are set once at
 * construction.
 */
package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;

class PrimeAffineCurve
    extends EllipticCurveImpl
{

    /**
     * The field is taken from a, so a and b must belong to the same prime field; curveOrder may be
     * null, in which case multiply does not reduce the scalar.
     */
    PrimeAffineCurve (FieldElement a, FieldElement b, BigInteger curveOrder)
    {
        super();
        a_ = a;
        b_ = b;
        field_ = a.getField ();
        order_ = curveOrder;
    }
    
    public void addPoint (ECPoint point, ECPoint other) 
    {
        FieldElement lambda;
           
        /* first check if this is a point doubling */
        if(other == point) {
            // The new x is written into point before the new y is computed from other's x and y,
            // so other must be a separate copy or the y formula would read the overwritten x.
            other = (ECPoint) other.clone ();
        }
        
        if(point.isInfinity ()) {
            if(other.isInfinity ()) {
                return;
            }
            /* only p is infinity ==> p = other */
            Coordinate c = (Coordinate) other.getCoordinates ().clone ();
            point.setCoordinates (c);
            point.unsetInfinity ();
            return;
        }
        /* only other is infinity ==> p = p */
        if(other.isInfinity ()) {
            return;
        }

        // Equal x means either the same point, which is doubled, or a point and its negative,
        // whose sum is infinity; doubling a point with y zero also gives infinity because the
        // tangent is vertical.
        if(point.getCoordinates ().getX ().equals (other.getCoordinates ().getX ()
            )) {
            if(point.getCoordinates ().getY ().equals (other.getCoordinates ().
                getY ()) && !other.getCoordinates ().getY ().isZero ()) {
                // Tangent slope lambda = (3x^2 + a) / (2y), built by in-place multiply, add and
                // invert on fresh elements so other's coordinates stay untouched.
                lambda = ((PrimeField) field_).newElement (
                    Constants.BIG_THREE);
                lambda.multiply (
                    FieldElement.square (other.getCoordinates ().getX ())).add (a_);
                FieldElement invTwoY = ((PrimeField) field_).newElement (
                    Constants.BIG_TWO);
                invTwoY.multiply (other.getCoordinates ().getY ()).invert ();
                lambda.multiply (invTwoY);
            }
            else {
                point.setInfinity ();
                return;
            }
        }
        else {
            // Chord slope lambda = (y1 - y2) / (x1 - x2), defined because the x values differ
            // here.
            lambda = FieldElement.sub (point.getCoordinates ().getY (),
                                       other.getCoordinates ().getY ()).divide (
                FieldElement.sub (point.getCoordinates ().getX (),
                                  other.getCoordinates ().getX ()));
        }
        
        /* lambda is ready -> calculate */
        point.getCoordinates ().setX (
            FieldElement.sub (FieldElement.square (lambda),
                              point.getCoordinates ().getX ()).sub (
                other.getCoordinates ().getX ()));
        // x3 = lambda^2 - x1 - x2 is already stored in point, and y3 = lambda (x2 - x3) - y2 reads
        // it, so these two steps must stay in this order.
        point.getCoordinates ().setY (
            FieldElement.sub (other.getCoordinates ().getX (),
                              point.getCoordinates ().getX ()).multiply (
                lambda).sub (other.getCoordinates ().getY ()));        
    }
    
    public void doublePoint (ECPoint point)
    {
        if(point.isInfinity ()) {
            return;
        }
        addPoint (point, point);        
    }
    
    public Field getField ()
    {
        return field_;
    }
    
    public void invert (ECPoint point)
    {
        if(point.isInfinity ()) {
            return;
        }
        point.getCoordinates ().setY (point.getCoordinates ().getY ().negate ());       
    }
    
    /**
     * Computes val times p in place with a signed binary scan: h = 3 val, and where a bit of h and
     * val differ, p (h bit set) or its negative (val bit set) is added after the doubling. For val
     * = 5, h = 15: start at P, i = 2 doubles to 2P, i = 1 doubles to 4P and adds P, giving 5P.
     */
    public void multiply (ECPoint p, BigInteger val)
    {
        ECPoint result;
        BigInteger h;
        ECPoint pNeg;
        int i; /* counter */

        /* reduce val if possible */
        if(order_ != null && val.compareTo (order_) >= 0) {
            val = val.mod (order_);
        }

        pNeg = (ECPoint) p.clone ();
        switch (val.signum ()) {
            case 0:
                p.setInfinity ();
            case -1:
                val = val.negate ();
                p.invert ();
                // pNeg still holds the original point, which is the negation of the inverted p.
                break;
            case 1:
                pNeg.invert ();
                break;
            default:
                break;
        }

        // Starting from p accounts for the top bit of h, so the loop begins one bit lower; bit 0
        // is skipped because 3 val and val always agree there.
        result = (ECPoint) p.clone ();
        h = val.multiply (Constants.BIG_THREE);
        for(i = h.bitLength () - 2; i > 0; i--) {
            result.doublePoint ();
            /* corresponds to 1 in h and 0 in val */
            if(h.testBit (i) && !val.testBit (i)) {
                result.addPoint (p);
            }
            /* corresponds to 0 in h and 1 in val */
            if(!h.testBit (i) && val.testBit (i)) {
                result.addPoint (pNeg);
            }
        }

        if(result.isInfinity ()) {
            p.setInfinity ();
        }
        else {
            // The result is copied into p's own coordinate object so the caller's point holds the
            // product.
            p.getCoordinates ().setX (result.getCoordinates ().getX ());
            p.getCoordinates ().setY (result.getCoordinates ().getY ());
        }        
    }
    
    public boolean useAffine ()
    {
        return true;
    }
    
}
