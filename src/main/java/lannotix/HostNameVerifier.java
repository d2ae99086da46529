package lannotix;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Aceita a conexão quando o host é o servidor esperado e o certificado do servidor foi assinado
 * por uma das chaves das ACs emissoras de SSL.
 */
public class HostNameVerifier implements HostnameVerifier
{
	private String nomeServidor;
	private PublicKey[] chavesAC;

	public HostNameVerifier(String nomeServidor, PublicKey... chavesAC)
	{
		this.nomeServidor = nomeServidor;
		this.chavesAC = chavesAC;
	}

	@Override
	public boolean verify(String host, SSLSession sessao)
	{
		// Any host other than the expected server is refused before the certificate is looked at.
		// Case is ignored.
		if (!nomeServidor.equalsIgnoreCase(host))
		{
			return false;
		}
		Certificate certServidor;
		try
		{
			// Only the leaf certificate (index 0) is checked. It passes if any one key verifies
			// its signature, and with no keys every session is refused.
			certServidor = sessao.getPeerCertificates()[0];
		}
		catch (SSLPeerUnverifiedException e)
		{
			return false;
		}
		for (PublicKey chave : chavesAC)
		{
			try
			{
				certServidor.verify(chave);
				return true;
			}
			catch (GeneralSecurityException e)
			{
				// assinado por outra chave: tenta a próxima
			}
		}
		return false;
	}
}
