package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

/**
 * Stand-in for the outside PKCS library: an X.509 certificate for a
 * {@link PKCS12} object, which stores it as a certificate bag.
 */
public class CertificateBag extends Attributes {

  private final X509Certificate certificate_;

  public CertificateBag(X509Certificate certificate) {
    certificate_ = certificate;
  }

  public X509Certificate getCertificate() {
    return certificate_;
  }
}
