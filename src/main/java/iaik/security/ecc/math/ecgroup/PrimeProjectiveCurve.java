/*
 * Implements the prime-field curve group law on Jacobian points (X, Y, Z), standing for the affine
 * point (X/Z^2, Y/Z^3), so doubling needs no division and addition only halves its y. addPoint
 * hands equal points to doubling and skips scaling by the second point's Z when that Z is one.
 * multiply uses a signed binary scan over 3 val. Every method overwrites the first point's
 * coordinates or infinity flag in place.
 */
package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;

class PrimeProjectiveCurve
    extends EllipticCurveImpl
{
    /**
     * The constants 2, 3, 4 and 8 are built once in the constructor so the point formulas reuse
     * them instead of creating them on every call.
     */
    protected final FieldElement two_;

    protected final FieldElement three_;

    protected final FieldElement four_;

    protected final FieldElement eight_;

    PrimeProjectiveCurve (FieldElement a, FieldElement b, BigInteger curveOrder)
    {
        super ();
        a_ = a;
        b_ = b;
        field_ = a.getField ();
        order_ = curveOrder;
        two_ = ((PrimeField) field_).newElement (Constants.BIG_TWO);
        three_ = ((PrimeField) field_).newElement (Constants.BIG_THREE);
        four_ = ((PrimeField) field_).newElement (Constants.BIG_FOUR);
        eight_ = ((PrimeField) field_).newElement (Constants.BIG_EIGHT);        
    }
    
    public void doublePoint (ECPoint point)
    {
    	if(point.isInfinity ()) {
    		return;
    	}
    	        
        // Working copies are cloned because the field operations mutate in place; without the
        // clones the point's own coordinates would change partway through the formula.
        FieldElement T1 = (FieldElement) point.getCoordinates ().getX ().clone ();
        FieldElement T2 = (FieldElement) point.getCoordinates ().getY ().clone (); 
        FieldElement T3 = (FieldElement)((ProjectiveCoordinate)point.getCoordinates ()).getZ ().clone ();
        FieldElement T4 = (FieldElement) point.getCoordinates ().getX ().clone (); 
        FieldElement T5 = (FieldElement) point.getCoordinates ().getX ().clone (); 
        FieldElement mod = ((PrimeField)field_).newElement (a_.getField ().getSize());
        
        // The element built from the field size, minus three, is compared with a; for a prime
        // field of size p this picks a = -3, where M = 3 (X - Z^2)(X + Z^2) equals 3X^2 + a Z^4
        // with fewer squarings.
        if(a_.equals (mod.sub (three_))) {
            T4 = FieldElement.square (T3);
            T5 = FieldElement.sub (T1, T4);
            T4 = T4.add (T1);
            T5 = T5.multiply (T4);
            T4 = FieldElement.multiply (T5, three_);
        }
        else {
            // General case M = 3X^2 + a Z^4; T4 briefly refers to a_ but is only read before being
            // replaced, so the curve coefficient is not modified.
            T4 = a_;
            T5 = FieldElement.square (T3);
            T5 = T5.square ();
            T5 = T5.multiply (T4);
            T4 = FieldElement.square (T1);
            T4 = T4.multiply (three_);
            T4 = T4.add (T5);            
        }
        
        // Z3 = 2 Y Z, taken before Y is squared.
        T3 = T3.multiply (T2);
        T3 = T3.multiply (two_);
        T2 = T2.square ();
        // S = 4 X Y^2, X3 = M^2 - 2S and Y3 = M (S - X3) - 8 Y^4, where Y^4 comes from squaring
        // the Y^2 already held in T2.
        T5 = FieldElement.multiply (T1, T2);
        T5 = T5.multiply (four_);
        T1 = FieldElement.square (T4);
        T1 = T1.sub (FieldElement.multiply (T5, two_));
        T2 = T2.square ();
        T2 = T2.multiply (eight_);
        T5 = T5.sub (T1);
        T5 = T5.multiply (T4);
        T2 = FieldElement.sub (T5, T2);
                       
        point.getCoordinates ().setX (T1);
        point.getCoordinates ().setY (T2);
        ((ProjectiveCoordinate)point.getCoordinates ()).setZ (T3);
    } 
    
    public void addPoint (ECPoint point, ECPoint other)
    {
    	// Equal points go to doubling, because the general formula below would reach a zero W for
    	// them.
    	if(other.equals (point)) {
    		if(point.isInfinity ()) {
    			return;
    		}
    		point.doublePoint ();
    		return;
    	}
    	
    	if(point.isInfinity ()) {
    		Coordinate pc = (Coordinate) other.getCoordinates ().clone ();
    		point.setCoordinates (pc);
    		point.unsetInfinity ();
    		return;
    	}
    	
    	if(other.isInfinity ()) {
    		return;
    	}
    	
    	// With U1 = X1 Z2^2, S1 = Y1 Z2^3, U2 = X2 Z1^2 and S2 = Y2 Z1^3, the code forms W = U1 -
    	// U2 in T4 and R = S1 - S2 in T5; the Z2 scaling is skipped when other's Z is one.
    	FieldElement T1 = (FieldElement) point.getCoordinates ().getX ().clone ();
        FieldElement T2 = (FieldElement) point.getCoordinates ().getY ().clone (); 
        FieldElement T3 = (FieldElement)((ProjectiveCoordinate)point.getCoordinates ()).getZ ().clone ();
        FieldElement T4 = (FieldElement) other.getCoordinates ().getX ().clone (); 
        FieldElement T5 = (FieldElement) other.getCoordinates ().getY ().clone ();
        FieldElement T6 = null;
        FieldElement T7 = null;
        
        if(!((ProjectiveCoordinate)other.getCoordinates ()).getZ ().isOne ()) {
        	T6 = (FieldElement) ((ProjectiveCoordinate)other.getCoordinates ()).getZ ().clone ();
        	T7 = FieldElement.square (T6);
        	T1 = T1.multiply (T7);
        	T7 = T7.multiply (T6);
        	T2 = T2.multiply (T7);
        }
        
        T7 = FieldElement.square (T3);
        T4 = T4.multiply (T7);
        T7 = T7.multiply (T3);
        T5 = T5.multiply (T7);
        T4 = FieldElement.sub (T1, T4);
        T5 = FieldElement.sub (T2, T5);
        
        // W zero means both points have the same affine x, and the sum is stored as infinity.
        if(T4.isZero ()) {
        	point.setInfinity ();
        	return;
        }
        
        // T1 becomes 2 U1 - W = U1 + U2 and T2 becomes 2 S1 - R = S1 + S2.
        T1 = T1.multiply (two_).sub (T4);
        T2 = T2.multiply (two_).sub (T5);
        
        // Z3 = Z1 Z2 W; T6 is only set when other's Z is not one, so this test must match the
        // earlier one.
        if(!((ProjectiveCoordinate)other.getCoordinates ()).getZ ().isOne ()) {
        	T3 = T3.multiply (T6);
        }
        T3 = T3.multiply (T4);
        
        // X3 = R^2 - (U1 + U2) W^2, then V = (U1 + U2) W^2 - 2 X3, and Y3 = (R V - (S1 + S2) W^3)
        // / 2.
        T7 = FieldElement.square (T4);
        T4 = T4.multiply (T7);
        T7 = T7.multiply (T1);
        T1 = FieldElement.square (T5);
        T1 = T1.sub (T7);
        T7 = T7.sub (FieldElement.multiply (T1, two_));
        T5 = T5.multiply (T7);
        T4 = T4.multiply (T2);
        T2 = FieldElement.sub (T5, T4);
        T2 = T2.divide (two_);
             
        point.getCoordinates ().setX (T1);
        point.getCoordinates ().setY (T2);
        ((ProjectiveCoordinate)point.getCoordinates ()).setZ (T3);
    }
        
    public void invert (ECPoint point)
    {        
        if(point.isInfinity ()) {
            return;
        }
        point.getCoordinates ().setY (point.getCoordinates ().getY ().negate ());
    }
    
    /**
     * Same signed binary scan over h = 3 val; for val = 3, h = 9 (binary 1001), result starts at
     * P, i = 2 doubles to 2P, and i = 1 doubles to 4P and adds the negative to reach 3P.
     */
    public void multiply (ECPoint p, BigInteger val)
    {
        if(order_ != null && val.compareTo (order_) >= 0) {
            val = val.mod (order_);
        }

        ECPoint pNeg = (ECPoint) p.clone ();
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

        ECPoint result = (ECPoint) p.clone ();
        BigInteger h = val.multiply (Constants.BIG_THREE);
        for(int i = h.bitLength () - 2; i > 0; i--) {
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
            // Z is copied along with X and Y because the result's X and Y only mean something
            // relative to its own Z.
            ProjectiveCoordinate rz = 
                (ProjectiveCoordinate) result.getCoordinates ();
            ProjectiveCoordinate pz = 
                (ProjectiveCoordinate) p.getCoordinates ();
            p.getCoordinates ().setX (result.getCoordinates ().getX ());
            p.getCoordinates ().setY (result.getCoordinates ().getY ());
            pz.setZ (rz.getZ ());
        }         
    }

    public Field getField ()
    {
        return field_;
    }

    public boolean useAffine ()
    {
        // Returns false since points on this curve carry a Z coordinate.
        return false;
    }
}
