/*
 * Tests HostNameVerifier with chains read from stubs/certificados and a session that hands back
 * only the server certificate. It is accepted when the host matches and any given key signed the
 * certificate, even with a non-signing key listed first. It is refused when the host differs or
 * when only a non-signing key is given.
 */
package lannotix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSession;

import org.junit.jupiter.api.Test;

class HostNameVerifierTest
{
	private static List<Certificate> cadeia(String arquivo) throws Exception
	{
		try (FileInputStream entrada = new FileInputStream("stubs/certificados/" + arquivo))
		{
			return new ArrayList<Certificate>(CertificateFactory.getInstance("X.509").generateCertificates(entrada));
		}
	}

	private static SSLSession sessaoCom(Certificate certServidor)
	{
		// Every method of this proxy answers with the one-element array, so only
		// getPeerCertificates can be used.
		return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
				(proxy, metodo, args) -> new Certificate[] {certServidor});
	}

	@Test
	void aceitaSoOServidorComCertificadoAssinadoPorUmaDasChaves() throws Exception
	{
		Certificate certServidor = cadeia("ana.pem").get(0);
		// Relies on each file listing the server certificate first and its issuer second.
		PublicKey chaveEmissora = cadeia("ana.pem").get(1).getPublicKey();
		PublicKey outraChave = cadeia("bruno.pem").get(1).getPublicKey();
		SSLSession sessao = sessaoCom(certServidor);

		assertTrue(new HostNameVerifier("servidor.example", outraChave, chaveEmissora).verify("servidor.example", sessao));
		assertFalse(new HostNameVerifier("servidor.example", chaveEmissora).verify("outro.example", sessao));
		assertFalse(new HostNameVerifier("servidor.example", outraChave).verify("servidor.example", sessao));
	}
}
