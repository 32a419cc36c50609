package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.math.field.FieldElement;

class ProjectiveCoordinate extends Coordinate {

	protected FieldElement z_;

	/**
	 * Constructs a new ProjectiveCoordinate with the given FieldElements.
	 * 
	 * @param x the x value
	 * @param y the y value
	 * @param z the z value
	 */
	public ProjectiveCoordinate(FieldElement x, FieldElement y, FieldElement z) {
		super(x, y, CoordinateTypes.PROJECTIVE_COORDINATES);
		z_ = z;
	}

	/**
	 * Creates a clone of this instance.
	 * 
	 * @return the cloned instance.
	 */
	public Object clone() {
		// Each element is cloned, so the copy shares no element objects with this instance and
		// either can be changed alone.
		ProjectiveCoordinate pc = (ProjectiveCoordinate) (super.clone());
		pc.x_ = (FieldElement) (x_.clone());
		pc.y_ = (FieldElement) (y_.clone());
		pc.z_ = (FieldElement) (z_.clone());
		return pc;
	}

	/**
	 * Checks if the given Object is equals to this instance.
	 * 
	 * @param o the object to check
	 * @return true if the given object is a ProjectiveCoordinate with the same
	 *         values
	 */
	public boolean equals(Object o) {
		if (o instanceof ProjectiveCoordinate) {
			ProjectiveCoordinate pc = (ProjectiveCoordinate) o;
			// Raw X, Y and Z are compared, so one point stored with different Z values is not
			// equal to itself.
			if (pc.x_.equals(x_) && pc.y_.equals(y_) && pc.z_.equals(z_)) {
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Returns the z value.
	 * 
	 * @return the z Value.
	 */
	public FieldElement getZ() {
		return z_;
	}

	/**
	 * Returns a hashcode for this object.
	 */
	public int hashCode() {
		// Sums the same fields equals compares, so equal coordinates always get equal hash codes.
		return coordinateType_ + x_.hashCode() + y_.hashCode() + z_.hashCode();
	}

	/**
	 * Converts ProjectiveCoordinate to AffineCoordinate notation.
	 * 
	 * @return the resulting AffineCoordinate.
	 */
	public Coordinate toAffine() {
		// x = X·Z⁻² and y = Y·Z⁻³ are derived from one inversion; Z must be nonzero.
		FieldElement zinv = (FieldElement)z_.clone();
		zinv = zinv.invert();
		FieldElement zinv_sq = (FieldElement)zinv.clone();
		zinv_sq = zinv_sq.square();
		FieldElement zinv_cu = (FieldElement)zinv.clone();
		zinv_cu = zinv_cu.multiply(zinv_sq);
		return new AffineCoordinate(((FieldElement)x_.clone()).multiply(zinv_sq),
				((FieldElement)y_.clone()).multiply(zinv_cu));
	}

	/**
	 * Create a OCTET_STRING containing the affine coordinates.
	 * 
	 * @return the resulting OCTET_STRING.
	 */
	public OCTET_STRING toASN1Object() {
		// The affine form is encoded, so the result does not depend on the chosen Z.
		return toAffine().toASN1Object();
	}

	public String toString() {
		return new StringBuffer().append("X: ").append(x_.toString()).append(
				"\nY: ").append(y_.toString()).append("\nZ: ").append(
				z_.toString()).toString();
	}

	/**
	 * Sets the Z value of this ProjectiveCoordinate.
	 * 
	 * @param z
	 *            the new Z value.
	 */
	protected void setZ(FieldElement z) {
		z_ = z;
	}

}
