/*
 * Runs an elliptic-curve Diffie-Hellman key agreement between two locally generated parties on the
 * curve "b-163" and checks that both sides derive the same secret. main registers the providers
 * through CreateCert.init before runDemo, since run looks up "ECDSA" and "ECDH" by name. runDemo
 * wraps run and turns any thrown error into false.
 */
package demo;

import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.KeyAgreement;

public class ECDHDemo implements Demo {
	
	public static void main(String[] args)
	{
		CreateCert.init();
		ECDHDemo demo = new ECDHDemo();
		if(demo.runDemo()) { 
			System.out.println("FINISHED");
		} else {
			System.out.println("FAILED");
		}   
	}

	/**
	 * Algorithm name passed to KeyAgreement.getInstance for both parties.
	 */
	private String keyAgreement_ = "ECDH";
	
	
    /**
	 * Test the key agreement protocol Diffie Hellman on the
	 * domain parameter set "b-163"
	 */
	public void run() throws Exception {

		ECCParameterFactory fab = ECCParameterFactory.getInstance();
		{
			// use B-163 as curve
			String curveName = "b-163";
			// Both key pairs must come from this one parameter spec, since an agreement is only
			// defined between keys on the same curve.
			ECCParameterSpec eccParam = fab.getParameterByName(curveName);
			// generate a key pair for each of the two parties
			System.out.println("Generating key pair 1");
			KeyPair kp1 = generateKeyPair(eccParam);
			System.out.println("Generating key pair 2");
			KeyPair kp2 = generateKeyPair(eccParam);

			KeyAgreement k1 = KeyAgreement.getInstance(keyAgreement_);
			k1.init(kp1.getPrivate());
			// true marks this as the last phase, which a two-party agreement needs before
			// generateSecret can be called.
			k1.doPhase(kp2.getPublic(), true);
			byte[] sharedSecret1 = k1.generateSecret();
			KeyAgreement k2 = KeyAgreement.getInstance(keyAgreement_);
			k2.init(kp2.getPrivate());
			k2.doPhase(kp1.getPublic(), true);
			byte[] sharedSecret2 = k2.generateSecret();
			// Lengths are compared first so the byte loop below cannot index past the end of the
			// shorter array.
			if (sharedSecret2.length != sharedSecret1.length) {
				System.out.println(" ERROR ");
				System.out.println("Shared Secret 1: " + sharedSecret1.length);
				System.out.println("Shared Secret 2: " + sharedSecret2.length);
				throw new RuntimeException("Key agreement failed");
			}

			System.out.print("Checking ");
			for (int i = 0; i < sharedSecret1.length; i++) {
				System.out.print(" " + i);
				if (sharedSecret1[i] != sharedSecret2[i]) {
					System.out.println(" ERROR ");
					throw new RuntimeException("Key agreement failed");
				}

			}
			System.out.println();
			System.out.println("Success !!");
			System.out.println();
		}
	}

	/**
	 * Run the demo.
	 */
	public boolean runDemo() {
		try {
			run();
			return true;
		}catch(Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * Used by <code>run()</code> method. 
	 * Generate a new keypair for the given domain parameter set
	 * 
	 * @param ecdsaParam
	 * @return
	 * @throws Exception
	 */
	protected KeyPair generateKeyPair(ECCParameterSpec ecdsaParam) throws Exception {
		// The cast requires the provider registered for "ECDSA" to return this implementation
		// class; otherwise a ClassCastException ends run.
		ECDSAKeyPairGeneratorImpl keyGen = (ECDSAKeyPairGeneratorImpl) KeyPairGenerator.getInstance("ECDSA");
		keyGen.initialize(ecdsaParam);
		return keyGen.generateKeyPair();
	}



}
