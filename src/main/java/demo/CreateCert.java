package demo;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.provider.ECCProvider;
import iaik.security.provider.IAIK;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.GregorianCalendar;

/**
 * Example for creating an ECC certificate with the IAIK ECC provider.
 *
 */
public class CreateCert implements Demo {

	
	/**
	 * Add the IAIK providers IAIK and IAIK_ECC to the list of Java
	 * Cryptography providers
	 */
	public static void init()
	{
		// add IAIK as JDK 1.4 compliant provider
		IAIK.addAsJDK14Provider();
		// Both providers must be registered before any "ECDSA" lookup below; every demo that looks
		// one up runs init first.
		ECCProvider.addAsProvider();
	}

	
	public static void main(String[] args) {
		init();
		
		CreateCert cc = new CreateCert();

		if(cc.runDemo()) System.out.println("FINISHED");
		else System.out.println("FAILED");
	}
	
    /**
     * Default curve for runDemo; subclasses such as PKCS12Demo read it too. It must be a name
     * ECCParameterFactory knows.
     */
    protected String curveName_ = "P-192";
	
	public CreateCert()
	{
	
	}

	public CreateCert(String curveName)
	{
		curveName_ = curveName;
		
	}
	
	/**
	 * Create a self-signed certificate from the given
	 * KeyPair
	 * @param kp
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException 
	 * @throws CertificateException
	 */
	public X509Certificate createCertificate(KeyPair kp) throws InvalidKeyException, NoSuchAlgorithmException, CertificateException
	{
		// Fill for Name and certificate
		Name subject = new Name();
		subject.addRDN(ObjectID.country, "AT");
		subject.addRDN(ObjectID.organization, "Example Org");
		subject.addRDN(ObjectID.organizationalUnit, "IAIK");
		subject.addRDN(ObjectID.commonName, "IAIK Test Certificate");

		X509Certificate cert = new X509Certificate();
		cert.setSerialNumber(BigInteger.valueOf(0x1234));
		cert.setSubjectDN(subject);
		cert.setPublicKey(kp.getPublic());
		// Issuer equals subject, so the certificate is self-signed and can later be verified with
		// its own public key.
		cert.setIssuerDN(subject);
		GregorianCalendar date = new GregorianCalendar();
		cert.setValidNotBefore(date.getTime());
		// Validity runs from now to six months later, e.g. created mid-January, it expires
		// mid-July.
		date.add(GregorianCalendar.MONTH, +6);
		cert.setValidNotAfter(date.getTime());
		System.out.println("Signing certificate ...");
		// Signing comes last because the signature covers all fields set above.
		cert.sign(AlgorithmID.ecdsa, kp.getPrivate());
		return cert;
	}
	
	/**
	 * Generates a KeyPair from the given curve name
	 * @param curveName
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 */
	public KeyPair generateKeyPair(String curveName) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException 
	{
		AlgorithmParameterSpec spec = ECCParameterFactory.getInstance().getParameterByName(curveName);
		// The cast only succeeds when the ECC provider supplies the "ECDSA" generator.
		ECDSAKeyPairGeneratorImpl kpg = (ECDSAKeyPairGeneratorImpl)KeyPairGenerator.getInstance("ECDSA");
		kpg.initialize(spec);
		return kpg.generateKeyPair();
	}
	
	/**
	 * @see demo.Demo#runDemo()
	 */
	public boolean runDemo() {
		try {
			System.out.println("Creating key pair ...");
			KeyPair kp = generateKeyPair(curveName_);
			
			X509Certificate cert = createCertificate(kp);
			System.out.println("Writing cert to file ...");
			String fileName = "test.der";
			// Any old file is removed first; the delete result is ignored, so a missing file is
			// fine.
			new File(fileName).delete();
			
			FileOutputStream fos = new FileOutputStream(fileName);
			cert.writeTo(fos);
			fos.close();
			
			System.out.println("Reading cert from file ...");
			FileInputStream fis = new FileInputStream(fileName);
			// The certificate is re-read from the written bytes, so the check covers the DER round
			// trip.
			cert = new X509Certificate(fis);
			fis.close();
			
			System.out.println("Validating self signed cert ...");
			cert.verify();
			
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
