/*
 * STAND-IN (stubs/): the certificate server's API, which can't be reached here. HTTPS on
 * 127.0.0.1:443 with stubs/servidor.p12 (a certificate for servidor.example and its des., hom.
 * and tes. names). POST .../drivers/maquina registers a computer; GET .../drivers/certificados
 * serves each chain file of stubs/certificados/ to a registered computer. Every registered
 * computer counts as linked to that one user (the phone side is not rebuilt). Started with a
 * minimum app version, it answers 406 to a lower x-app-version.
 * Run: java lannotix.stubs.ServidorApi [minimum version], from the repo root.
 */
package lannotix.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ServidorApi
{
	/** The registered computers, kept across runs of the stand-in. */
	private static final Path ARQUIVO_MAQUINAS = Path.of("target/maquinas-stand-in.txt");

	private HttpsServer servidor;
	private String versaoMinima;
	private Set<String> maquinas = ConcurrentHashMap.newKeySet();

	public ServidorApi(String versaoMinima) throws IOException, GeneralSecurityException
	{
		this.versaoMinima = versaoMinima;
		if (Files.exists(ARQUIVO_MAQUINAS))
		{
			maquinas.addAll(Files.readAllLines(ARQUIVO_MAQUINAS));
		}
		KeyManagerFactory chaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		chaves.init(ProvedorConfianca.chavesServidor(), "lannotix".toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		contexto.init(chaves.getKeyManagers(), null, null);
		servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(contexto));
		servidor.createContext("/lannotix-api/api/drivers/maquina", this::novaMaquina);
		servidor.createContext("/lannotix-api/api/drivers/certificados", this::certificados);
		servidor.start();
	}

	public static void main(String[] args) throws Exception
	{
		new ServidorApi(args.length > 0 ? args[0] : null);
		System.out.println("Servidor stand-in em https://127.0.0.1:443/lannotix-api/api/");
	}

	public void parar()
	{
		servidor.stop(0);
	}

	private void novaMaquina(HttpExchange troca) throws IOException
	{
		if (versaoRecusada(troca))
		{
			responder(troca, 406, "");
			return;
		}
		String identificador = UUID.randomUUID().toString();
		maquinas.add(identificador);
		Files.createDirectories(ARQUIVO_MAQUINAS.getParent());
		Files.writeString(ARQUIVO_MAQUINAS, identificador + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		responder(troca, 200, new JSONObject().put("identificador", identificador).toString());
	}

	private void certificados(HttpExchange troca) throws IOException
	{
		if (versaoRecusada(troca))
		{
			responder(troca, 406, "");
			return;
		}
		String identificador = troca.getRequestHeaders().getFirst("X-LANNOTIX-UUID");
		if (identificador == null || !maquinas.contains(identificador))
		{
			responder(troca, 401, "");
			return;
		}
		JSONArray lista = new JSONArray();
		try
		{
			CertificateFactory fabrica = CertificateFactory.getInstance("X.509");
			File[] arquivos = new File("stubs/certificados").listFiles();
			Arrays.sort(arquivos);
			for (File arquivo : arquivos)
			{
				List<X509Certificate> cadeia = new ArrayList<X509Certificate>();
				try (InputStream entrada = new FileInputStream(arquivo))
				{
					fabrica.generateCertificates(entrada).forEach(c -> cadeia.add((X509Certificate) c));
				}
				lista.put(new JSONObject()
						.put("id", arquivo.getName())
						.put("certificadoB64", pem("CERTIFICATE", cadeia.get(0).getEncoded()))
						.put("certificadoP7b", pem("PKCS7", fabrica.generateCertPath(cadeia).getEncoded("PKCS7"))));
			}
		}
		catch (GeneralSecurityException e)
		{
			responder(troca, 500, e.toString());
			return;
		}
		responder(troca, 200, lista.toString());
	}

	private boolean versaoRecusada(HttpExchange troca)
	{
		String versao = troca.getRequestHeaders().getFirst("x-app-version");
		return versaoMinima != null && (versao == null || Version.parse(versao).compareTo(Version.parse(versaoMinima)) < 0);
	}

	private static String pem(String tipo, byte[] der)
	{
		String linhas = Base64.getMimeEncoder(64, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
		return "-----BEGIN " + tipo + "-----\r\n" + linhas + "\r\n-----END " + tipo + "-----\r\n";
	}

	private static void responder(HttpExchange troca, int status, String corpo) throws IOException
	{
		byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json");
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream saida = troca.getResponseBody())
		{
			saida.write(bytes);
		}
	}
}
