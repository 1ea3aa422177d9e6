/*
 * Re-encodes the holder's certificate and parses those bytes with the platform X.509
 * CertificateFactory, giving an object separate from the holder.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Turns a parsed certificate into the platform's X.509 certificate.
 */
public final class CertificateBuilder {
	public X509Certificate build(CertificateHolder holder) throws CertificateException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		// generateCertificate throws CertificateException when the bytes do not parse as a
		// certificate.
		return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(holder.x509Certificate.getEncoded()));
	}
}
