package iaik.security.ecc.spec;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.FieldFactory;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.math.field.PrimeFieldFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Contains all the parameters of an elliptic curve over a prime or binary field.
 * <P>
 * Over a prime field the curve is represented by an equation of the form
 * <BR> y^2 = x^3 + ax + b (mod p)
 * <BR> In case of a signature scheme, a point of order r, which is called the base point, is given.
 * The parameters k, s and c are given for signature generation. <P>
 * All parameters, together with the object identifier of the parameter set,
 * are given to one of the constructors.
 */
public class ECCParameterSpec
  implements AlgorithmParameterSpec {

  /**
   * Constructor allowing to initialize an ECCParameterSpec for prime fields. The parameters
   * may be BigInteger objects.
   * @param p  the field modulus (has to be prime)
   * @param k  the cofactor (#E / r)
   * @param r  the order of the base point
   * @param s  a parameter for certificate generation
   * @param c  a byte-size for certificate generation
   * @param a  the coefficient a of the curve
   * @param b  the coefficient b of the curve
   * @param gx the x coordinate of the base point
   * @param gy the y coordinate of the base point
   * @param oid the object identifier of the parameter set.
   */
  public ECCParameterSpec(
    BigInteger p,
    BigInteger k,
    BigInteger r,
    BigInteger s,
    BigInteger c,
    BigInteger a,
    BigInteger b,
    BigInteger gx,
    BigInteger gy,
    String oid) {
    // The field is built from p first because a, b, gx and gy are all created as elements of that
    // field.
    try {
      // get a field factory for the selected field
      FieldFactory fieldFactory = PrimeFieldFactory.getInstance(p);
      // get the field there
      Field field = fieldFactory.getField();
      // the modulus as an element of the field

      p_ = ((PrimeField) field).newElement(p);

      // The BigInteger arguments are stored as given. No range check is made, for example that k
      // times r matches the curve order.
      k_ = k;
      r_ = r;
      s_ = s;
      c_ = c;
      a_ = ((PrimeField) field).newElement(a);
      b_ = ((PrimeField) field).newElement(b);
      gx_ = ((PrimeField) field).newElement(gx);
      gy_ = ((PrimeField) field).newElement(gy);
      oid_ = oid;
    }
    catch (Throwable ex) {
      // Any Throwable, including Errors, becomes an unchecked RuntimeException. The original
      // exception is not chained as its cause; only its text and its stack trace text are appended
      // to the message.
      StringWriter writer = new StringWriter();
      ex.printStackTrace(new PrintWriter(writer));
      throw new RuntimeException(
        "Could not create ECCParameterSpec"
          + ex.toString()
          + "\n"
          + writer.getBuffer().toString());
    }

  }

  /**
   * Constructor allowing to initialize an ECCParameterSpec for binary fields. The parameters
   * are given as arrays of indices.
   * @param irreducible  the reducing polynomial f(x) = x<sup>m</sup> + x<sup>n</sup> + ... + x<sup>2</sup> + 1
   * is represented as an integer array, where the first entry is m and the following entries
   * represent the positions of the other bits. Thus, the last position must be 1.
   * @param k  the cofactor (#E / r)
   * @param r  the order of the base point
   * @param a  the coefficient a of the curve
   * @param b  the coefficient b of the curve
   * @param gx the x coordinate of the base point
   * @param gy the y coordinate of the base point
   * @param oid the object identifier of the parameter set.
   */
  public ECCParameterSpec(
    int[] irreducible,
    BigInteger k,
    BigInteger r,
    int[] a,
    int[] b,
    int[] gx,
    int[] gy,
    String oid) {
    // A failure in any step aborts construction, so no partly filled spec is returned.
    try {
      // get a field factory for the selected field
      FieldFactory fieldFactory = BinaryFieldFactory.getInstance(irreducible);
      // get the field there
      Field field = fieldFactory.getField();
      // the reducing polynomial as an element of the field

      p_ = ((BinaryField) field).newElement(irreducible);
      // This constructor never sets s_ or c_, so getS() and getC() return null for binary-field
      // specs.
      k_ = k;
      r_ = r;
      a_ = ((BinaryField) field).newElement(a);
      b_ = ((BinaryField) field).newElement(b);
      gx_ = ((BinaryField) field).newElement(gx);
      gy_ = ((BinaryField) field).newElement(gy);
      oid_ = oid;
    }
    catch (Throwable ex) {
      // Unlike the prime-field constructor, the message carries no stack trace.
      throw new RuntimeException("Could not create ECCParameterSpec" + ex.toString());
    }
  }

  /**
   * The returned FieldElement is the stored object itself. Operations such as square() and
   * invert() change an element in place, so callers must clone it before doing arithmetic on it.
   */
  public FieldElement getA() {
    return a_;
  }

  public FieldElement getB() {
    return b_;
  }

  /**
   * Null for specs created with the binary-field constructor.
   */
  public BigInteger getC() {
    return c_;
  }

  public FieldElement getGx() {
    return gx_;
  }

  public FieldElement getGy() {
    return gy_;
  }

  public BigInteger getK() {
    return k_;
  }

  public String getOID() {
    return oid_;
  }

  /**
   * For prime fields this holds the modulus p. For binary fields it holds the reducing polynomial.
   */
  public FieldElement getP() {
    return p_;
  }

  public BigInteger getR() {
    return r_;
  }

  public BigInteger getS() {
    return s_;
  }
  /**
   * Prints the curve coefficients, the base point and its order to a String.
   * @return String - the String containing the parameters.
   */
  public String toString() {
    // Only a, b, the base point and r are printed. The cofactor, s, c, the OID and p are left out.
    StringBuffer ret = new StringBuffer();

    ret.append("The curve parameter a: \n");
    ret.append("-----------------------\n");
    ret.append(a_);
    ret.append("\n\n");

    ret.append("The curve parameter b: \n");
    ret.append("-----------------------\n");
    ret.append(b_);
    ret.append("\n\n");

    ret.append("The base point's x coordinate gx: \n");
    ret.append("----------------------------------\n");
    ret.append(gx_);
    ret.append("\n\n");

    ret.append("The base point's y coordinate gy: \n");
    ret.append("----------------------------------\n");
    ret.append(gy_);
    ret.append("\n\n");

    ret.append("The base point's order: \n");
    ret.append("------------------------\n");
    ret.append(r_);
    ret.append("\n\n");

    return ret.toString();
  }
  /** a byte-size for certificate generation */
  protected BigInteger c_;
  /** the coefficient a of the curve */
  protected FieldElement a_;
  /** the coefficient b of the curve */
  protected FieldElement b_;
  /** the order of the base point */
  protected BigInteger r_;
  /** the x coordinate of the base point */
  protected FieldElement gx_;
  /** the y coordinate of the base point */
  protected FieldElement gy_;
  /** the cofactor (#E / r) */
  protected BigInteger k_;
  /** the object identifier of the parameter set */
  protected String oid_;
  /** the field modulus or reducing polynomial */
  protected FieldElement p_;
  /** a parameter for certificate generation */
  protected BigInteger s_;
  protected int t_;

}
