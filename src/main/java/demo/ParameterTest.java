/*
 * Checks every named curve parameter set the factory lists: the base point must lie on its curve,
 * and multiplying it by the group order must give the point at infinity. runDemo runs this check
 * twice, first with projective and then with affine coordinates set as the default for both prime
 * and binary fields. These defaults are set through static calls, so they are shared state and
 * remain affine after runDemo returns. The first failing curve throws, which stops the loop and
 * makes runDemo return false.
 */
package demo;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.ecc.util.Utils;

import java.util.Enumeration;

/**
 * Check the ECC parameter set for consistency
 *
 */
public class ParameterTest implements Demo {

	
	public static void main(String[] args) 
	{
		ParameterTest test = new ParameterTest();
		test.runDemo();
		if (test.runDemo()) {
			System.out.println("FINISHED");
		} else {
			System.out.println("FAILED");
		}	
	}
	
	/**
	 * @see demo.Demo#runDemo()
	 */
	public boolean runDemo() 
	{
		try {
			System.out.println("Using projective coordinates");
			// set default coordinates of both field types to projective
			CoordinateTypes.setDefaultCoordinates(PrimeField.PRIME_FIELD_ID, CoordinateTypes.PROJECTIVE_COORDINATES);
			CoordinateTypes.setDefaultCoordinates(BinaryField.BINARY_FIELD_ID, CoordinateTypes.PROJECTIVE_COORDINATES);
			testAll();

			System.out.println("Using affine coordinates");
			CoordinateTypes.setDefaultCoordinates(PrimeField.PRIME_FIELD_ID, CoordinateTypes.AFFINE_COORDINATES);
			CoordinateTypes.setDefaultCoordinates(BinaryField.BINARY_FIELD_ID, CoordinateTypes.AFFINE_COORDINATES);

			testAll();
			return true;

		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
    
	public void testAll() throws ECCException
	{
        ECCParameterFactory fab = ECCParameterFactory.getInstance();
		
        // Each name returned here is looked up again with getParameterByName. An empty enumeration
        // skips the loop, and testAll then returns without error.
        Enumeration e = fab.getNames();
        
		while(e.hasMoreElements())
		{
            String name = (String)e.nextElement();         
                    System.out.println("--------------------------------------------------------");
                    System.out.println("Checking domain parameter : " + name);
                    ECCParameterSpec p = fab.getParameterByName(name);
                    // check if Generator point is indeed on curve and that G*$order = infinity
                    System.out.print("Is base point indeed on curve ? ...");
                    ECDSAParameter ecp = new ECDSAParameter(p);
                    // is G on Curve ?
                    if (Utils.isOnCurve(ecp.getG()) == true) {

                        System.out.println(" OK");
                        System.out.print("Checking G * order = infinity   ...");

                        // Only reached after the on-curve check has passed; getR supplies the
                        // order that G is multiplied by.
                        if (Utils.orderCheck(ecp.getG(), ecp.getR()) == false) {
							System.out.println("FAILED !!");
							System.out.println("Check domain parameters, exiting ... ");
                            throw new RuntimeException("Parameter test failed");
                        }
                        System.out.println(" OK");
                        System.out.println();
                    } else {
						System.out.println("FAILED !!");
						System.out.println("Check domain parameters, exiting ... ");
						throw new RuntimeException("Parameter test failed");
                    }
                
		}
	}

}
