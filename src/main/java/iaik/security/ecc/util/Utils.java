package iaik.security.ecc.util;

import iaik.security.ecc.math.ecgroup.Coordinate;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class for this package.
 * 
 */
public class Utils {
	
	private static String FASTPRIMECURVE_CLASS = "iaik.security.ecc.math.ecgroup.FastPrimeCurve";
	private static String COMPRESSORIMPL_CLASS = "iaik.security.ecc.util.CompressorImpl";
	
	/**
	 * Null means not yet probed. The FastPrimeCurve probe decides it, also when the compressor
	 * probe runs first; a compressor class that cannot be loaded turns it off.
	 */
	private static Boolean useSpeedUps = null;
	private static CompressorImpl compressorImpl = null;

	/**
	 * Checks if two block of integers are equal.
	 * 
	 * @param a
	 *            (some) block
	 * @param b
	 *            (some) another block
	 * @return <code>true</code> if the corresponding block is entry wise equal.
	 *         i.e. a[a_off + i] == b[b_off + i], for all 0 <= i < len<br/>
	 *         else (if they are different in at least one entry) return
	 *         <code>false</code>
	 */

	public static boolean equalsBlock(final int[] a, final int aOff,
			final int[] b, final int bOff, final int len) {
		// No bounds check: ranges past either array throw ArrayIndexOutOfBoundsException, and a
		// len of 0 returns true.
		for (int i = 0; i < len; i++) {
			if (a[aOff + i] != b[bOff + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check to see if two arrays are equal.
	 * 
	 * @param  a  the first array to compare
	 * @param  b  the second array to compare
	 * @return boolean indicating equality
	 */
	public static boolean equalsBlock(final int[] a, final int[] b) {

		if(a.length != b.length) {
			return false;
		} else {
			return equalsBlock(a, 0, b, 0, a.length);
		}
	}
   
   	/**
	 * Creates a {@link Set} based on an array.
	 * @param o the array to create the set from
	 * @return a set containing all entries in the given array
	 */
	public static Set toSet(Object[] o) {
		// Duplicate entries collapse into one.
		HashSet<Object> c = new HashSet<Object>();
		for(int i = 0; i < o.length; i++) {
			c.add(o[i]);
		}
		return c;
	}
   
	/**
	 * Checks if a {@link ECPoint} lies on his elliptic curve
	 * @param p the point to check
	 * @return <code>true</code> if the point lies on his curve
	 */
	public static boolean isOnCurve(ECPoint p) {
		// 0.)
		if (p.isInfinity()) {
			// The point at infinity counts as lying on every curve.
			return true;
		}
		// 1.)
		if (p.getCurve().getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {
			// implement recipe for FP
			// remark: clone() is called because the method modifies the point
			return isOnPrimeCurve((ECPoint)p.clone());
		} else if (p.getCurve().getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {
			// p is on F2M
			// implement recipe for F2M
			// remark: clone() is called because the method modifies the point
			return isOnBinaryCurve((ECPoint)p.clone());
		} else {
			// A field id other than 1 or 2 is reported as not on the curve.
			return false;
		}
	}
	
	/*
	 * Does an order check on the given point and order.
	 */
	public static boolean orderCheck(ECPoint p, BigInteger order) {
		// The clone keeps p unchanged, since multiply works in place; true means order * p is the
		// point at infinity.
		ECPoint p2 = (ECPoint)p.clone();
		p2.multiply(order);
		if (p2.isInfinity()) {
			return true;
		} else {
			return false;
		}
	}
   
	/*
	 * Determines if the FastPrimeCurve implementation can be loaded.
	 */
	public static boolean isSpeedUpEnabled() {
		if (useSpeedUps == null) {
			try {                    
				// The loader of Utils is used so the class is looked up beside this one; a null
				// loader falls back to Class.forName.
				ClassLoader cl = Utils.class.getClassLoader();
				Class clazz;
				if (cl != null) {
					clazz = cl.loadClass(FASTPRIMECURVE_CLASS);
				} else {
					clazz = Class.forName(FASTPRIMECURVE_CLASS);
				}
				
				if (clazz != null) {
					useSpeedUps = Boolean.TRUE;
				} else {
					useSpeedUps = Boolean.FALSE;
				}
			} catch (Exception ex) {
				// Any loading failure disables speed-ups until setSpeedUpsEnabled is called.
				useSpeedUps = Boolean.FALSE;
			}
		}
		return useSpeedUps.booleanValue();
	}
	
	@SuppressWarnings("unchecked")
	public static PointCompressor getPointCompression() {
		if (useSpeedUps == null) {
			try {                    
				ClassLoader cl = Utils.class.getClassLoader();
				Class clazz;
				if (cl != null) {
					clazz = cl.loadClass(COMPRESSORIMPL_CLASS);
				} else {
					clazz = Class.forName(COMPRESSORIMPL_CLASS);
				}
				
				if (clazz != null) {
					useSpeedUps = Boolean.valueOf(isSpeedUpEnabled());
					compressorImpl = (CompressorImpl)clazz.newInstance();
				} else {
					useSpeedUps = Boolean.FALSE;
				}
			} catch (Exception ex) {
				useSpeedUps = Boolean.FALSE;
			}
		}
		
		// create a default compressor if speed-ups are enabled but none exists yet
		if(useSpeedUps != null && useSpeedUps.booleanValue() && compressorImpl == null) {
			compressorImpl = new CompressorImpl();
		}
		
		// Returns null while speed-ups are off and no compressor has been made.
		return compressorImpl;
	}

	private static boolean isOnBinaryCurve(ECPoint p) {
		// 1. get elliptic curve from <code>this</code>
		EllipticCurve ec = p.getCurve();
		// 2. get affine(!) coordinates x and y of
		// <code>this</code>-<code>ECPoint</code>
		Coordinate co = p.getCoordinates().toAffine();
		FieldElement x = co.getX();
		FieldElement y = co.getY();

		// 3. test if y^2 + xy = x^3 + ax^2 + b
		FieldElement y2 = FieldElement.square(y);
		// multiply and add leave their results in the receiver, so y2 must be taken before y is
		// changed here.
		y2.add(y.multiply(x));

		FieldElement x2 = FieldElement.square(x);
		// x now becomes x^3 while x2 still holds x^2 for the a*x^2 term.
		x.multiply(x2);
		x2.multiply(ec.getA()).add(ec.getB());
		x.add(x2);

		return y2.equals(x);
	}

	private static boolean isOnPrimeCurve(ECPoint p) {
		// 1. get elliptic curve from <code>this</code>
		EllipticCurve ec = p.getCurve();
		// 2. get affine(!) coordinates x and y of
		// <code>this</code>-<code>ECPoint</code>
		Coordinate co = p.getCoordinates().toAffine();
		FieldElement x = co.getX();
		FieldElement y = co.getY();

		// 3. test if y*y = x*x*x + a*x + b
		// 3.1 get y^2
		y.square();

		// The copy keeps the original x for a*x once x itself is turned into x^3.
		FieldElement xCopy = (FieldElement) x.clone();
		// 3.2 get (x^3)
		x.square().multiply(xCopy);
		// get (ax + b)
		xCopy.multiply(ec.getA()).add(ec.getB());
		// add (x^3)
		xCopy.add(x);

		// return result of test
		return xCopy.equals(y);
	}

	public static void setSpeedUpsEnabled(final boolean enable) {
		// Overrides the probe; false makes getPointCompression return null unless a compressor
		// already exists.
		useSpeedUps = new Boolean(enable);
	}
}
