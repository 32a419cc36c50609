package demo;

import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;

/**
 * Small example for using the PKCS#12 object with ECC keypairs
 *
 */
public class PKCS12Demo extends CreateCert implements Demo {

	/**
	 * One password protects both encryption and the MAC, so verify and decrypt must use the same
	 * one.
	 */
	protected static char[] password_ = "password".toCharArray();
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		
		CreateCert.init();
		
		PKCS12Demo demo = new PKCS12Demo();
		if(demo.runDemo()) System.out.println("FINISHED");
		else System.out.println("FAILED"); 		

	}

	
	/**
	 * Run the demo
	 * @return
	 */
	public boolean runDemo() {
		try {
			run();
			return true;
		} catch(Exception ex) { 
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Creates a simple PKCS#12 object containing the supplied KeyPair
	 * and certificate
	 * @param cert
	 * @param kp
	 * @return
	 * @throws PKCSException
	 */
	protected PKCS12 createPKCS12(X509Certificate cert, KeyPair kp) throws PKCSException
	{
		X509Certificate[] certs = new X509Certificate [] { cert };	
		// The same keyId is set on the key bag and as the certificate's local key ID, linking key
		// and certificate.
		byte[] keyId = new byte [] { (byte)1, (byte)2, (byte)3, (byte)4 };
		KeyBag keyBag = new KeyBag (kp.getPrivate(), "MyTest ID", keyId);
		CertificateBag[] certBags = new CertificateBag [certs.length];
		certBags[0] = new CertificateBag(certs[0]);
		certBags[0].setFriendlyName("My Test ID");
		certBags[0].setLocalKeyID(keyId);
		PKCS12 p12 = new PKCS12(keyBag, certBags, false);
		// Encrypted before writing; run later verifies the MAC and decrypts with password_.
		p12.encrypt(password_);
		return p12;
	}



	/**
	 * Writes a PKCS#12 file for a new key pair and certificate,
	 * then reads, verifies and decrypts it again
	 */
	protected void run() throws Exception {
		// curveName_ comes from CreateCert, "P-192" by default.
		KeyPair kp = generateKeyPair(curveName_);
		X509Certificate cert = createCertificate(kp);

		String fileName = "test.p12";
		PKCS12 testWrite = createPKCS12(cert, kp);
		OutputStream os = new FileOutputStream(fileName);
		testWrite.writeTo(os);
		os.close();
		
		System.out.println("Parsing PKCS#12 object...");
		InputStream is = new FileInputStream(fileName);
		PKCS12 pkcs12 = new PKCS12(is);
		is.close();

		System.out.println("Verifying MAC...");
		// The MAC is checked before decrypting, so a wrong password stops here with a
		// PKCSException.
		if (!pkcs12.verify(password_))
			throw new PKCSException("Verification error!");

		System.out.println("Decrypting PKCS#12 object...");
		pkcs12.decrypt(password_);

		KeyBag kB = pkcs12.getKeyBag();
		PrivateKey pk = kB.getPrivateKey();
		System.out.println("Key is " + pk.getAlgorithm());

        CertificateBag[] certBag = pkcs12.getCertificateBags();
        System.out.println("Certificate : ");
		// Index 0 holds the single certificate placed by createPKCS12.
		System.out.println(certBag[0].getCertificate());
		System.out.println("DONE!");
	}
}
