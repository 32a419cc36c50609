package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.math.field.FieldElement;

/**
 * Power module using the SQ&M algorithm
 */
public class Power {

	/**
	 * Right-to-left square and multiply, with e read as unsigned through >>>. e = 0 returns one; e
	 * = 5 (binary 101) gives g * g^4.
	 */
	public static FieldElement calcPow(
			FieldElement g, int e) {
		FieldElement result;
		FieldElement s;
		int mask = 1;

		result = g.getField().getONEelement();
		s = (FieldElement)g.clone();
		// scan the exponent from the lowest bit upwards
		while (e != 0) {
			if ((e & mask) != 0) {
				result.multiply(s);
			}
			e>>>=1;
			if (e != 0) {
				s.square();
			}
		}
		return result;
	}
	/**
	 * Hide constructor
	 */
	private Power() {
	}
}
