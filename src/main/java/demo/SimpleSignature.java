/*
 * Signs a fixed message with the "ECDSA" signature on the curve named "p-192" and verifies the
 * result with the public key of the same pair. runDemo first registers the two providers through
 * its own init, which mirrors CreateCert.init, then generates the key pair and calls
 * signAndVerify. A failed check throws a RuntimeException, which runDemo catches and reports as
 * false.
 */
package demo;

import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.provider.ECCProvider;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.provider.IAIK;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Simple example to sign using ECDSA.
 *
 */
public class SimpleSignature implements Demo {
	   
    private static int KEY_SIZE = 192;    
    private static byte[] SIG_DATA = "Data to be signed".getBytes();

	/**
	 * Add the IAIK providers IAIK and IAIK_ECC to the list of Java
	 * Cryptography providers
	 */
	public static void init()
	{
		// add IAIK as JDK 1.4 compliant provider
		IAIK.addAsJDK14Provider();

		// Registered after the IAIK provider; both must be present before runDemo asks for "ECDSA"
		// key generation and signatures.
		ECCProvider.addAsProvider();
		
	}



	public static void main(String[] args) {
        
        SimpleSignature ss = new SimpleSignature();

        if(ss.runDemo()) System.out.println("FINISHED");
        else System.out.println("FAILED"); 
	}

	/**
	 * @see demo.Demo#runDemo()
	 */
	public boolean runDemo() 
	{
		try {
			init();
               
			// create and sign
			KeyPair kp = generateKeyPair("p-192");
			signAndVerify(kp);
			return true;

		} catch(Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

    
    private KeyPair generateKeyPair() 
        throws NoSuchAlgorithmException
    {
	    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
	    kpg.initialize(KEY_SIZE);	    
	    
	    return kpg.generateKeyPair(); 
	}
    
    
    private KeyPair generateKeyPair(String domainParameter) 
        throws NoSuchAlgorithmException, InvalidAlgorithmParameterException 
    {
	    ECCParameterFactory fab = ECCParameterFactory.getInstance();
	    ECCParameterSpec parameter = fab.getParameterByName(domainParameter);
	    
	    ECDSAKeyPairGeneratorImpl kpg = (ECDSAKeyPairGeneratorImpl)KeyPairGenerator.getInstance("ECDSA");
	    // The named parameter spec is handed to the generator as it is, so the key size follows
	    // from the chosen curve.
	    kpg.initialize(parameter);
        
	    return kpg.generateKeyPair();
	}
    
    private void signAndVerify(KeyPair kp) throws NoSuchAlgorithmException, 
        InvalidKeyException, 
        SignatureException 
    {
        
        Signature s = Signature.getInstance("ECDSA");
        
        s.initSign(kp.getPrivate());                
        
        // The message bytes go in unhashed, in contrast to RawECDSA, which digests them before
        // update.
        s.update(SIG_DATA);
        
        byte[] signature = s.sign();
       
        
        
        // Re-initialising for verification resets the object, so the same SIG_DATA has to be fed
        // again before verify.
        s.initVerify(kp.getPublic());        
        s.update(SIG_DATA);
        if (s.verify(signature))
        {
            System.out.println("Sig. validation successful");            
        }
        else 
        {
            System.out.println("Sig. validation failed");               
            // Thrown so that runDemo's catch reports the failure as false.
            throw new RuntimeException("Sig. validation failed");
        }        
        
    }


}
