/*
 * STAND-IN (stubs/): the CAs of the real certificate server. Servicos trusts only the CA
 * certificates written in its code, and no stand-in server can be signed by them. This JCA
 * provider, placed first by -Djava.security.properties=stubs/java.security, serves
 * TrustManagerFactory.PKIX: it adds the stand-in server's certificate (stubs/servidor.p12) to the
 * KeyStore it is given and hands on to SunJSSE's PKIX.
 */
package lannotix.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

public class ProvedorConfianca extends Provider
{
	private static final long serialVersionUID = 1L;

	public ProvedorConfianca()
	{
		super("LannoTixStub", "1.0", "Confia também no certificado do servidor stand-in");
		put("TrustManagerFactory.PKIX", Fabrica.class.getName());
	}

	/**
	 * The stand-in server's key store, read relative to the working folder (the repo root).
	 */
	static KeyStore chavesServidor() throws GeneralSecurityException, IOException
	{
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		try (InputStream entrada = new FileInputStream("stubs/servidor.p12"))
		{
			chaves.load(entrada, "lannotix".toCharArray());
		}
		return chaves;
	}

	public static class Fabrica extends TrustManagerFactorySpi
	{
		private TrustManagerFactory sunJsse;

		public Fabrica() throws GeneralSecurityException
		{
			sunJsse = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		}

		@Override
		protected void engineInit(KeyStore confiaveis) throws KeyStoreException
		{
			if (confiaveis != null)
			{
				try
				{
					confiaveis.setCertificateEntry("servidor-stand-in", chavesServidor().getCertificate("servidor"));
				}
				catch (GeneralSecurityException | IOException e)
				{
					throw new KeyStoreException(e);
				}
			}
			sunJsse.init(confiaveis);
		}

		@Override
		protected void engineInit(ManagerFactoryParameters parametros) throws InvalidAlgorithmParameterException
		{
			sunJsse.init(parametros);
		}

		@Override
		protected TrustManager[] engineGetTrustManagers()
		{
			return sunJsse.getTrustManagers();
		}
	}
}
