package iaik.security.ecc.parameter;

import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Hands out the named elliptic curve domain parameters of <code>ECCParameters</code>
 * as <code>ECCParameterSpec</code> objects, by name or by object identifier.
 * <p>
 * The following code yields the parameters of the curve P-192:
 * <blockquote><pre>
 * ECCParameterFactory fab = ECCParameterFactory.getInstance();
 * ECCParameterSpec spec = fab.getParameterByName("P-192");
 * </pre></blockquote>
 */
public class ECCParameterFactory
{

  /** the single instance of this factory */
  private static ECCParameterFactory instance_ = new ECCParameterFactory();

  /**
   * Returns the instance of this factory.
   * @return the factory
   */
  public static ECCParameterFactory getInstance()
  {
    return instance_;
  }

  /**
   * Returns the domain parameters with the given name, for example "P-192" or "B-163".
   * Case is ignored.
   * @param name the name of the parameter set
   * @return a new parameter spec, or <code>null</code> if the name is unknown
   */
  public ECCParameterSpec getParameterByName(String name)
  {
    return getParameter(0, name);
  }

  /**
   * Returns the domain parameters with the given object identifier, for example
   * "1.2.840.10045.3.1.1".
   * @param oid the object identifier of the parameter set
   * @return a new parameter spec, or <code>null</code> if the object identifier is unknown
   */
  public ECCParameterSpec getParameterByOID(String oid)
  {
    return getParameter(1, oid);
  }

  /**
   * Returns the names of all parameter sets, the prime curves first.
   * @return an Enumeration of Strings
   */
  public Enumeration getNames()
  {
    Vector names = new Vector();
    for (int i = 0; i < ECCParameters.PRIME_CURVES.length; i++)
      names.addElement(ECCParameters.PRIME_CURVES[i][0]);
    for (int i = 0; i < ECCParameters.BINARY_CURVES.length; i++)
      names.addElement(ECCParameters.BINARY_CURVES[i][0]);
    return names.elements();
  }

  /**
   * Builds the spec of the curve whose row holds the value in the given column
   * (0 the name, 1 the object identifier). An object identifier has no case, so
   * case is ignored for both.
   */
  private ECCParameterSpec getParameter(int column, String value)
  {
    for (int i = 0; i < ECCParameters.PRIME_CURVES.length; i++)
    {
      String[] c = ECCParameters.PRIME_CURVES[i];
      if (c[column].equalsIgnoreCase(value))
        return new ECCParameterSpec(ECCParameters.PRIME_P[i], hex(c[7]), hex(c[6]), null, null,
          hex(c[2]), hex(c[3]), hex(c[4]), hex(c[5]), c[1]);
    }
    for (int i = 0; i < ECCParameters.BINARY_CURVES.length; i++)
    {
      String[] c = ECCParameters.BINARY_CURVES[i];
      if (c[column].equalsIgnoreCase(value))
      {
        int[] irreducible = ECCParameters.BINARY_IRREDUCIBLE[i];
        int m = irreducible[0];
        return new ECCParameterSpec(irreducible, hex(c[7]), hex(c[6]),
          words(c[2], m), words(c[3], m), words(c[4], m), words(c[5], m), c[1]);
      }
    }
    return null;
  }

  /** Converts a hexadecimal string to a BigInteger. */
  private static BigInteger hex(String value)
  {
    return new BigInteger(value, 16);
  }

  /**
   * Converts a hexadecimal string to the words of a binary field value of degree below m,
   * low word first.
   */
  private static int[] words(String value, int m)
  {
    BigInteger v = hex(value);
    int[] w = new int[(m >> 5) + 1];
    for (int i = 0; i < w.length; i++)
      w[i] = v.shiftRight(i << 5).intValue();
    return w;
  }
}
