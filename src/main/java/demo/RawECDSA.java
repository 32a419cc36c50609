/*
 * Signs a precomputed SHA-224 digest with the "RawECDSA" signature on curve P-192 and verifies it
 * with the matching public key. runDemo registers the providers through CreateCert.init, builds
 * the key pair from named domain parameters, and passes it to signAndVerify. signAndVerify throws
 * when verification fails, so runDemo then returns false.
 */
package demo;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Simple example how to use the RawECDSA signature 
 *
 */
public class RawECDSA implements Demo {
	   
    private static int KEY_SIZE = 192;    
    private static byte[] SIG_DATA = "Data to be signed".getBytes();
    
    public static void main(String[] argv) {    
	    RawECDSA raw = new RawECDSA();
	    if(raw.runDemo()) System.out.println("FINISHED");
	    else System.out.println("FAILED");
    }
    
    

	/**
	 * @see demo.Demo#runDemo()
	 */
	public boolean runDemo() {
		try
		{
			CreateCert.init();
			
			KeyPair kp = generateKeyPair("P-192");
			signAndVerify(kp);
			return true;
		}catch(Throwable t) {
			t.printStackTrace();
			
		}
		return false;
	}
    
    public void signAndVerify(KeyPair kp) throws NoSuchAlgorithmException, 
        InvalidKeyException, 
        SignatureException 
    {
        // This signature is fed the digest rather than the message, so hashing happens before
        // update.
        Signature s = Signature.getInstance("RawECDSA");
        
        s.initSign(kp.getPrivate());                
        
        // make digest for signature
	    MessageDigest md = MessageDigest.getInstance("SHA-224");
        
	    // SHA-224 gives 28 bytes, so the printed length is 28 whatever SIG_DATA holds.
	    byte[] data = md.digest(SIG_DATA);

	    System.out.println("Length of data: " + data.length);
	    s.update(data);
	    
	    byte[] signature = s.sign();
	   
        // initVerify switches the same Signature object from signing to verifying, so the same
        // digest bytes must be supplied again.
        s.initVerify(kp.getPublic());        
        s.update(data);
	    if (s.verify(signature))
	    {
	        System.out.println("Sig. validation successful");            
	    }
	    else 
	    {
	        System.out.println("Sig. validation failed");               
	        throw new RuntimeException("Sig. validation failed");
	    }        
	    
	}
    
    private KeyPair generateKeyPair() 
        throws NoSuchAlgorithmException
    {
	    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA");
	    kpg.initialize(KEY_SIZE);	    
	    
	    return kpg.generateKeyPair(); 
	}
    
    
    private KeyPair generateKeyPair(String domainParameter) 
        throws NoSuchAlgorithmException, 
               ECCException 
    {
	    ECCParameterFactory fab = ECCParameterFactory.getInstance();
	    ECCParameterSpec parameter = fab.getParameterByName(domainParameter);
	    // The spec is wrapped in an ECDSAParameter before it reaches the generator, unlike
	    // SimpleSignature, which passes the spec directly.
	    ECDSAParameter ecdsaParameter = new ECDSAParameter(parameter);
	    
	    // The cast requires the registered "ECDSA" generator to be this implementation class; any
	    // other class raises a ClassCastException.
	    ECDSAKeyPairGeneratorImpl kpg = (ECDSAKeyPairGeneratorImpl)KeyPairGenerator.getInstance("ECDSA");
	    kpg.initialize(ecdsaParameter, null);
    
	    return kpg.generateKeyPair();
	}


}
