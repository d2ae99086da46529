/*
 * Runs one of four background jobs for a JavaFX client: a POST to the drivers/maquina endpoint, a
 * read of the drivers/certificados list, drawing a QR code that describes this machine, and
 * installing certificates through the platform layer SO. The caller picks the job with setServico
 * before starting the Service; createTask dispatches on it, and the job's return value becomes the
 * Service's value. The constructor chooses the API server from the environment code reported by
 * SO. Every HTTP call goes through conectar, which builds a trust store from the PEM strings
 * embedded at the end of the class and then checks host names against the server name and the CA
 * public keys that createSocketFactory leaves in acSSL and acSSL_nova. Installation reads the
 * selected certificates from Main, installs fixed root CA files, then installs each user
 * certificate and the CAs of its PKCS#7 chain in order of validity start.
 */
package lannotix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lannotix.util.so.SO;

/**
 * Each start or restart calls createTask again, so setServico can switch the job between runs. The
 * value type is Object because the jobs return different types: JSONObject, JSONArray,
 * BufferedImage and ResultadoInstalacao.
 */
public class Servicos extends Service<Object> 
{
	/**
	 * Outcome of instalarCertificados. Each flag is a Boolean so that null can mean the step
	 * reported nothing. The same instance is handed to so.configurarNeoID, so anything it records
	 * there travels back in the returned object.
	 */
	public class ResultadoInstalacao
	{
		/**
		 * Starts null, is set to true at the beginning of instalarCertificados, and is set to
		 * false when the user-certificate stage throws one of the exceptions caught there.
		 */
		public Boolean certificadoInstalado = null;
		/**
		 * This flag and the three below are not written anywhere in this class; only
		 * configurarNeoID receives the object before it is returned.
		 */
		public Boolean firefoxConfigurado = null;
		public Boolean chromeConfigurado = null;
		public Boolean safariConfigurado = null;
		public Boolean ieConfigurado = null;
	}
	
	/**
	 * One constant per job. createTask maps NOVA_MAQUINA to novaMaquina, LER_CERTIFICADOS to
	 * lerCertificados, GERAR_QRCODE to gerarQRCode and INSTALAR_CERTIFICADOS to
	 * instalarCertificados.
	 */
	enum Servico {NOVA_MAQUINA, GERAR_QRCODE, LER_CERTIFICADOS, INSTALAR_CERTIFICADOS}
	/**
	 * The job for the next task, and null until setServico is called. The task switches on it, and
	 * a switch on null throws NullPointerException inside call, so it must be set before the
	 * Service starts.
	 */
	private Servico servico;

	private String ambiente = ""; // D=desenvolvimento, H=homologação, P=produção, T=testes
	/**
	 * Host name handed to the HostNameVerifier in conectar. It stays empty when ambiente is none
	 * of D, H, P or T.
	 */
	private String nomeServidor = "";
	/**
	 * Base of every request URL. It ends in a slash so that paths such as drivers/certificados can
	 * be appended directly. If it stays empty, new URL receives a string with no protocol and
	 * throws MalformedURLException, which is an IOException.
	 */
	private String urlApi = "";
	/**
	 * Trust anchor whose public key goes to the HostNameVerifier. It is written only as a side
	 * effect of createSocketFactory, so it is null until conectar has built a factory at least
	 * once.
	 */
	private X509Certificate acSSL = null;
	/**
	 * Optional second key for the HostNameVerifier. It is set only in the non-D branch of
	 * createSocketFactory, so in environment D it stays null and conectar uses the one-key
	 * verifier.
	 */
	private X509Certificate acSSL_nova = null;
	
	/**
	 * Commons Logging logger. Failures that instalarCertificados and gerarQRCode catch are logged
	 * here and reported through the return value rather than thrown.
	 */
	private Log log = LogFactory.getLog(Servicos.class);

	/**
	 * Resolves the API server once per instance. The chain of equals checks means any code other
	 * than D, H, P or T leaves nomeServidor and urlApi empty.
	 */
	public Servicos() 
	{
		// ambiente is the receiver of equals below, so getAmbiente must not return null or the
		// constructor throws NullPointerException.
		ambiente = SO.getAtual().getAmbiente();

		if ( ambiente.equals("D")) 
		{
			// Every branch builds urlApi the same way, with scheme https, an explicit port 443 and
			// the lannotix-api/api/ path; the branches differ only in the host.
			nomeServidor = "des.servidor.example";
			urlApi = "https://" + nomeServidor + ":443/lannotix-api/api/";
		} 
		else 
		if ( ambiente.equals("H"))
		{
			nomeServidor = "hom.servidor.example";
			urlApi = "https://" + nomeServidor + ":443/lannotix-api/api/";
		} 
		else 
		if ( ambiente.equals("P")) 
		{
			nomeServidor = "servidor.example";
			urlApi = "https://" + nomeServidor + ":443/lannotix-api/api/";
		}
		else if( ambiente.equals("T") )
		{
			// testes
			nomeServidor = "tes.servidor.example";
			urlApi = "https://" + nomeServidor + ":443/lannotix-api/api/";
		}
	}
	
	/**
	 * The Service calls this on the JavaFX thread at each start. The returned Task's call runs on
	 * a background thread, and an exception thrown there moves the Service to the failed state
	 * instead of reaching the code that started it.
	 */
	@Override
	protected Task<Object> createTask() 
	{
		// Copies the job into a final local now. The anonymous Task then uses the value chosen
		// when this task was created, even if setServico is called again before call runs.
		final Servico servico = getServico();

        return new Task<Object>() 
        {
            @Override
            protected Object call() throws Exception 
            {
            	// Stays null if no case matches, in which case the Service succeeds with a null
            	// value.
            	Object result = null;
            	
        		switch(servico)
        		{
        		// Each job method runs synchronously inside call, so the network and certificate
        		// work happens off the JavaFX thread.
        		case NOVA_MAQUINA: result = novaMaquina(); break;
        		case LER_CERTIFICADOS: result = lerCertificados(); break;
        		case GERAR_QRCODE: result = gerarQRCode(); break;
        		case INSTALAR_CERTIFICADOS: result = instalarCertificados(); break;
        		// None of the four constants reaches this branch.
        		default: break; // não previsto
        		}

            	return result;
            }
        };
	}

	/**
	 * Turns PEM text into bare Base64 by removing the BEGIN and END lines of both CERTIFICATE and
	 * PKCS7 armour and every line feed. Example: a PEM block with one Base64 line between its
	 * markers becomes just that Base64 line. Carriage returns are not removed.
	 */
	private String limparCertificado(String cert)
	{
		// replaceAll takes a regular expression, and \\n in the source is the regex escape for a
		// line feed. The other four calls are literal replacements.
		return cert.replace("-----BEGIN CERTIFICATE-----", "")
				   .replace("-----BEGIN PKCS7-----", "")
				   .replaceAll("\\n", "")
				   .replace("-----END CERTIFICATE-----", "")
				   .replace("-----END PKCS7-----", "");
	}

	/**
	 * Runs the whole installation in a fixed order: NeoID configuration, the three root CA files,
	 * removal of user certificates, then for each selected entry the user certificate followed by
	 * the CAs of its chain. Only CertificateException, JSONException and IOException from the
	 * user-certificate stage are caught. These mark certificadoInstalado false and end the loop,
	 * so later entries are not installed. Exceptions from the earlier steps, and unchecked ones,
	 * propagate and fail the task.
	 */
	private ResultadoInstalacao instalarCertificados()
	{
		ResultadoInstalacao resultado = new ResultadoInstalacao();
		resultado.certificadoInstalado = true;
		SO so = SO.getAtual(); 
		// Each element must be an object with string fields id, certificadoB64 and certificadoP7b;
		// a missing field makes getString throw JSONException, which the catch below turns into a
		// failed result.
		JSONArray listaCertificados = Main.getCertificadosSelecionadosJSONArray();
		JSONObject dadosCert = null;
		InputStream stream = null;
		String certUsuario = null;
		String cadeiaCert = null;
		String nomeACIntermediaria = null;

		// Reused for every chain certificate; each temp file's stream is closed right after
		// writing.
		FileOutputStream fos = null;
		File arqCert = null;
		String localArqCert = null;
		
		log.info("Configurando NeoID");
		// Receives the shared result object before any certificate is installed.
		so.configurarNeoID(resultado);
	
		/*
		 * Instalando certificados de ACs Raiz - abaixo os nomes exatos como são instalados
		 * - Autoridade Certificadora Raiz Brasileira v1
		 * - Autoridade Certificadora Raiz Brasileira v2
		 * - Autoridade Certificadora Raiz Brasileira v5
		 */
		log.info("Instalando certificados de AC Raiz");
		// The relative paths are resolved against the process working directory, so the tools
		// folder must sit there. All three root CAs are passed index 0.
		so.instalarCertAC(0, "Autoridade Certificadora Raiz Brasileira v1", new File("tools/ICP-Brasil.crt").getAbsolutePath());
		so.instalarCertAC(0, "Autoridade Certificadora Raiz Brasileira v2", new File("tools/ICP-Brasilv2.crt").getAbsolutePath());
		so.instalarCertAC(0, "Autoridade Certificadora Raiz Brasileira v5", new File("tools/ICP-Brasilv5.crt").getAbsolutePath());

		
		try 
		{
			log.info("Instalando certificados do usuário");
			CertificateFactory cf = null;
			X509Certificate cert = null;
			// One X.509 factory serves every entry. Its generateCertificates reads a whole PKCS#7
			// bundle and returns one certificate per member.
			cf = CertificateFactory.getInstance("X.509");

			List<X509Certificate> certList = null;
			Collection<X509Certificate> certsColection = null;
			// Called once, before any user certificate of this run is installed.
			so.removerCertsUsuario();
			for (int indice = 0; indice < listaCertificados.length(); indice++) 
			{
				dadosCert = listaCertificados.getJSONObject(indice);
				
				// The user certificate is installed under the entry's id before its chain is
				// parsed. A malformed P7B therefore still leaves this certificate installed while
				// the result is marked as failed.
				certUsuario = limparCertificado(dadosCert.getString("certificadoB64"));
				so.instalarCertUsuario(dadosCert.getString("id"), certUsuario);
				
				// The chain field is decoded from Base64 into DER bytes and parsed in memory, so
				// the chain itself needs no file.
				cadeiaCert = limparCertificado(dadosCert.getString("certificadoP7b"));					    
				stream = new ByteArrayInputStream(Base64.decodeBase64(cadeiaCert));
				certsColection = (Collection<X509Certificate>) cf.generateCertificates(stream);
				// Copied into an ArrayList because Collections.sort needs a List.
				certList = new ArrayList<X509Certificate>(certsColection);
				
				/***********
				 * 
				 * Ordena lista de certificados da cadeia ICP-Brasil de acordo com a data de início da validade
				 * Assim a instalação inicia da mais velha a mais nova para manter as cadeias corretamente
				 * 
				 ***********/
				Collections.sort(certList, new Comparator<X509Certificate>(){
					 
	                @Override
	                public int compare(X509Certificate o1, X509Certificate o2) {
	                    // Sorts ascending by notBefore, so the certificate that became valid first
	                    // comes first. Example: start times t1 < t2 < t3 for root, intermediate
	                    // and user give the order root, intermediate, user. Collections.sort is
	                    // stable, so entries with equal start times keep their bundle order.
	                    return o1.getNotBefore().compareTo(o2.getNotBefore());
	                }
	            });
				
				/**
				 * Instala todos os certificados da lista, exceto o último pois ele é o certificado de usuário
				 */
				
				for (int c = 0; c < (certList.size() - 1); c++) 
				{
					// c stops at size minus 2, so the last entry in the sorted list, which is the
					// one with the latest start, is never installed as a CA. With three
					// certificates only indexes 0 and 1 are installed. With one or zero
					// certificates the bound is 0 or -1 and the body never runs.
					cert = certList.get(c);
					// getName returns the subject DN in RFC 2253 form, and that string is the name
					// passed to instalarCertAC.
					nomeACIntermediaria = cert.getSubjectX500Principal().getName();
					
					fos = null;
					
					// The file is created in the system temp directory. The suffix has no dot, so
					// names look like neoid followed by digits followed by crt.
					arqCert = File.createTempFile("neoid", "crt");
					localArqCert = arqCert.getAbsolutePath();

					fos = new FileOutputStream(arqCert);
					// getEncoded yields binary DER, not PEM text.
					fos.write(cert.getEncoded());
					// Closed before the path is handed on, so all bytes are flushed to the file
					// first.
					fos.close();

                    // The loop position is the index argument, so the oldest chain member gets 0,
                    // the next one 1, and so on.
                    so.instalarCertAC(c, nomeACIntermediaria, localArqCert);//instala a AC intermediária do certificado

					
					// Deleted right after instalarCertAC returns, so on the normal path each temp
					// file exists only for one iteration.
					arqCert.delete();
				}
			}
			// Reached only when every selected entry went through without a caught exception.
			log.info("Fim da instalação de certificados");
		} 
		catch( CertificateException | JSONException | IOException e )
		{
			// Certificates installed before the failure stay in place; only the flag reports the
			// failure.
			resultado.certificadoInstalado = false;
			log.error("Erro ao instalar certificados", e);
		}


		// Returned on failure as well, so callers must check the flags rather than rely on the
		// task failing.
		return resultado;
	}	
	
	/**
	 * Draws a 300 by 300 black-on-white QR code of the text from gerarTextoParaQRCode, with one
	 * pixel per BitMatrix cell. If encode throws WriterException, the error is logged and null is
	 * returned because bufferedImage is still unset. An empty machine ID instead throws
	 * RuntimeException before the try block and fails the task.
	 */
	private BufferedImage gerarQRCode()
	{
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        String textoQrCode = gerarTextoParaQRCode();
        int width = 300;
        int height = 300;
        BufferedImage bufferedImage = null;

        try
        {
            // Passing width and height makes zxing size the matrix to exactly 300 by 300 cells, so
            // each cell maps to one pixel in the loops below.
            BitMatrix bitMatrix = qrCodeWriter.encode(textoQrCode, BarcodeFormat.QR_CODE, width, height);
            bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            Graphics2D graphics = null;

            bufferedImage.createGraphics();
            graphics = (Graphics2D) bufferedImage.getGraphics();
            // The background is painted white first because a new TYPE_INT_RGB image starts with
            // all pixels black, which would hide the dark modules.
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(Color.BLACK);

            for ( int i = 0; i < height; i++ )
            {
                for(  int j = 0; j < width; j++ )
                {
                    // get takes x then y and fillRect takes x then y as well, so i is the column
                    // in both calls and the image keeps the matrix orientation.
                    if ( bitMatrix.get(i, j) )
                    {
                        graphics.fillRect(i, j, 1, 1);
                    }
                }
            }
        }
        catch ( WriterException e )
        {
            log.error(e);
        }

        return bufferedImage;
	}
	
	/**
	 * Builds the QR payload as JSON text by string concatenation. Example: ID abc, host pc1 and
	 * user u1 give {"identificador":"abc","nome":"pc1-u1","hostname":"pc1","username":"u1"}.
	 */
	private static String gerarTextoParaQRCode()
	{
		SO so = SO.getAtual();
        String uniqIDMaquina = so.getUniqIDMaquina();

        if ( "".equals(uniqIDMaquina) )
        {
            // The exception is unchecked and thrown outside the try in gerarQRCode, so it
            // propagates through call and the Service ends in the failed state.
            throw new RuntimeException("Unique ID está vazio.");
        }

		return "{\"identificador\":\"" + uniqIDMaquina + "\",\"nome\":\"" + so.getHostName() + "-" + so.getUserName() + "\",\"hostname\":\"" + so.getHostName() + "\",\"username\":\"" + so.getUserName() + "\"}";
	}

	/**
	 * Sends a GET, the default method, to drivers/certificados and parses the reply body as a JSON
	 * array. Statuses 401, 404 and 412 all become MAQ-NAO-AUT, 406 becomes
	 * VERSAO_APP_INCOMPATIVEL, and any other non-200 status is logged and becomes ERR-NAO-TRAT.
	 * Each error path disconnects before throwing.
	 */
	private JSONArray lerCertificados() throws IOException, JSONException, LannoTixException
	{
		URL url = new URL(urlApi+"drivers/certificados");
		HttpURLConnection conexao = conectar(url);
		// getResponseCode is what actually connects and sends the request; conectar only
		// configures the connection.
		int responseCode = conexao.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_NOT_FOUND ||  responseCode == HttpURLConnection.HTTP_PRECON_FAILED)
		{
			conexao.disconnect();
			throw new LannoTixException("MAQ-NAO-AUT");
		}
		if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE)
		{
			conexao.disconnect();
			throw new LannoTixException("VERSAO_APP_INCOMPATIVEL");
		}
		if (responseCode != HttpURLConnection.HTTP_OK)
		{
			conexao.disconnect();
			log.error("Erro ao ler certificados - response code: " + responseCode);
			throw new LannoTixException("ERR-NAO-TRAT");
		}
		// lerResposta disconnects after reading, so the connection is finished once this returns.
		return new JSONArray(lerResposta(conexao));
	}

	/**
	 * Sends a POST with no body to drivers/maquina and parses the reply as a JSON object. Unlike
	 * lerCertificados, it does not single out 401, 404 or 412; those fall into ERR-NAO-TRAT.
	 */
	private JSONObject novaMaquina() throws IOException, JSONException, LannoTixException
	{
		URL url = new URL(urlApi+"drivers/maquina");
		HttpURLConnection conexao = conectar(url);
		// Must come before getResponseCode, because HttpURLConnection rejects a method change with
		// ProtocolException once it has connected.
		conexao.setRequestMethod("POST");
		int responseCode = conexao.getResponseCode();
		// The body is read only after the status checks, because getInputStream throws
		// IOException on error statuses.
		if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE)
		{
			conexao.disconnect();
			throw new LannoTixException("VERSAO_APP_INCOMPATIVEL");
		}
		if (responseCode != HttpURLConnection.HTTP_OK)
		{
			conexao.disconnect();
			log.error("Erro ao cadastrar nova máquina: " + responseCode);
			throw new LannoTixException("ERR-NAO-TRAT");
		}
		return new JSONObject(lerResposta(conexao));
	}

	/**
	 * Builds a new SSL socket factory whose trust store holds only certificates embedded in this
	 * class, so the platform's default CA set is not consulted for the API server. Environment D
	 * trusts certAcRaizHom, certACIntermediariaHomv2 and certACSERPROACFv3Hom, and every other
	 * code trusts the seven entries of the else branch. As a side effect it stores the anchors for
	 * the hostname check in acSSL and acSSL_nova. Every setup failure is rethrown as
	 * RuntimeException.
	 */
	private SSLSocketFactory createSocketFactory()
	{
		SSLContext ctx = null;
		try
		{
			CertificateFactory cf = CertificateFactory.getInstance("X509");

			KeyStore trustStore = KeyStore.getInstance("JKS");
			// load(null, null) initializes an empty in-memory store. Without it,
			// setCertificateEntry throws KeyStoreException because the store is not loaded.
			trustStore.load(null, null);

			if (ambiente.equals("D"))
			{
				// Carrega os certificados no KeyStore
				trustStore.setCertificateEntry("certAcRaizHom", cf.generateCertificate(new ByteArrayInputStream(certAcRaizHom.getBytes())));
				trustStore.setCertificateEntry("certACIntermediariaHomv2", cf.generateCertificate(new ByteArrayInputStream(certACIntermediariaHomv2.getBytes())));
				// acSSL is assigned inside the call, so the same certificate object is both
				// trusted and used for the hostname check.
				trustStore.setCertificateEntry("certACSERPROACFv3Hom", acSSL = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certACSERPROACFv3Hom.getBytes())));
			}
			else
			{
				// Carrega os certificados no KeyStore
				trustStore.setCertificateEntry("certAcRaizV2", cf.generateCertificate(new ByteArrayInputStream(certAcRaizV2.getBytes())));
				
				// Each alias is distinct, because setCertificateEntry with an existing alias
				// replaces that entry.
				trustStore.setCertificateEntry("certAcSRFv3", cf.generateCertificate(new ByteArrayInputStream(certAcSRFv3.getBytes())));
				
				// Outside environment D, acSSL becomes this certACSERPRORFBSSL certificate.
				trustStore.setCertificateEntry("certACSERPRORFBSSL",
						acSSL = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certACSERPRORFBSSL.getBytes())));
				
				trustStore.setCertificateEntry("certAcRaizV10", cf.generateCertificate(new ByteArrayInputStream(certAcRaizV10.getBytes())));
				
				// acSSL_nova is assigned three times in a row and each assignment replaces the
				// previous one, so after this branch it holds the certAcLetsEncryptE1 certificate,
				// while all three remain trusted entries.
				trustStore.setCertificateEntry("certAcSerproSSLv1", acSSL_nova = 
						(X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certAcSerproSSLv1.getBytes())));
				
				trustStore.setCertificateEntry("certAcLetsEncryptR3", acSSL_nova = 
						(X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certAcLetsEncryptR3.getBytes())));
				
				trustStore.setCertificateEntry("certAcLetsEncryptE1", acSSL_nova = 
						(X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certAcLetsEncryptE1.getBytes())));
			}

			// Cria um TrustManager específico
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
			// PKIX trust managers built from this store accept only server chains that lead to one
			// of its entries.
			tmf.init(trustStore);

			// Finalmente, cria um contexto SSL usando o TrustManager
			// específico
			// criado acima.
			ctx = SSLContext.getInstance("SSL");
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// lets JSSE use its default source.
			ctx.init(null, tmf.getTrustManagers(), null);
		}
		catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException | IOException e)
		{
			// Wrapped unchecked so conectar keeps its IOException-only signature; inside a task
			// this still ends as a failure.
			throw new RuntimeException(e);
		}

		// Cria uma fábrica de conexões SSL a partir do nosso contexto
		return ctx.getSocketFactory();
	}

	/**
	 * Opens the connection and configures it without sending anything: identification headers, the
	 * custom socket factory and the hostname verifier. The cast to HttpsURLConnection holds
	 * because every urlApi value assigned in the constructor starts with https.
	 */
	private HttpURLConnection conectar(URL url) throws IOException
	{
		HttpsURLConnection conexao = (HttpsURLConnection) url.openConnection();
		String uniqIDMaquina = SO.getAtual().getUniqIDMaquina();
		// The machine UUID header is sent only when the ID is non-empty, so requests made while no
		// ID exists go out without it.
		if (!"".equals(uniqIDMaquina))
			conexao.setRequestProperty("X-LANNOTIX-UUID", uniqIDMaquina);
		// These two headers are always sent, and the callers turn a 406 reply into
		// VERSAO_APP_INCOMPATIVEL.
		conexao.setRequestProperty("x-app-so", SO.getAtual().getId());
		conexao.setRequestProperty("x-app-version", Main.VERSAO);
		
		// This must run before the verifier is chosen below, because it is what sets acSSL and
		// acSSL_nova. A new trust store is built on every call.
		conexao.setSSLSocketFactory(createSocketFactory());

		if (acSSL_nova != null) 
		{
			// Both keys are passed when acSSL_nova is set, which happens only outside environment
			// D.
			conexao.setHostnameVerifier(new HostNameVerifier(nomeServidor, acSSL.getPublicKey(), acSSL_nova.getPublicKey()) );
		} 
		else 
		{
			conexao.setHostnameVerifier(new HostNameVerifier(nomeServidor, acSSL.getPublicKey()) );
		}

		return conexao;
	}
	
	/**
	 * Line breaks are dropped while reading, which is harmless for JSON. The reply is read as
	 * UTF-8, the charset of JSON. The connection is disconnected here, so callers must not reuse it.
	 */
	private String lerResposta(HttpURLConnection conexao) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(conexao.getInputStream(), StandardCharsets.UTF_8));
		StringBuffer sb = new StringBuffer();
		String linha = null;
		while ((linha = br.readLine()) != null) 
		{
			sb.append(linha);
		}
		br.close();
		conexao.disconnect();
		return sb.toString();
	}

	/**
	 * Must be called before start or restart. The value is read when createTask runs, not when it
	 * is set.
	 */
	public final void setServico(Servico servico)
	{
		this.servico = servico;
	}
	
	/**
	 * Read by createTask to pick the job.
	 */
	public final Servico getServico()
	{
		return servico;
	}
	
	/**
	 * PEM text, CRLF line breaks included, that createSocketFactory parses into the trust entry
	 * certAcRaizV2 in every environment except D.
	 */
	private String certAcRaizV2 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGoTCCBImgAwIBAgIBATANBgkqhkiG9w0BAQ0FADCBlzELMAkGA1UEBhMCQlIx\r\n"
			+ "EzARBgNVBAoTCklDUC1CcmFzaWwxPTA7BgNVBAsTNEluc3RpdHV0byBOYWNpb25h\r\n"
			+ "bCBkZSBUZWNub2xvZ2lhIGRhIEluZm9ybWFjYW8gLSBJVEkxNDAyBgNVBAMTK0F1\r\n"
			+ "dG9yaWRhZGUgQ2VydGlmaWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjIwHhcNMTAw\r\n"
			+ "NjIxMTkwNDU3WhcNMjMwNjIxMTkwNDU3WjCBlzELMAkGA1UEBhMCQlIxEzARBgNV\r\n"
			+ "BAoTCklDUC1CcmFzaWwxPTA7BgNVBAsTNEluc3RpdHV0byBOYWNpb25hbCBkZSBU\r\n"
			+ "ZWNub2xvZ2lhIGRhIEluZm9ybWFjYW8gLSBJVEkxNDAyBgNVBAMTK0F1dG9yaWRh\r\n"
			+ "ZGUgQ2VydGlmaWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjIwggIiMA0GCSqGSIb3\r\n"
			+ "DQEBAQUAA4ICDwAwggIKAoICAQC6RqQO3edA8rWgfFKVV0X8bYTzhgHJhQOtmKvS\r\n"
			+ "8l4Fmcm7b2Jn/XdEuQMHPNIbAGLUcCxCg3lmq5lWroG8akm983QPYrfrWwdmlEIk\r\n"
			+ "nUasmkIYMPAkqFFB6quV8agrAnhptSknXpwuc8b+I6Xjps79bBtrAFTrAK1POkw8\r\n"
			+ "5wqIW9pemgtW5LVUOB3yCpNkTsNBklMgKs/8dG7U2zM4YuT+jkxYHPePKk3/xZLZ\r\n"
			+ "CVK9z3AAnWmaM2qIh0UhmRZRDTTfgr20aah8fNTd0/IVXEvFWBDqhRnLNiJYKnIM\r\n"
			+ "mpbeys8IUWG/tAUpBiuGkP7pTcMEBUfLz3bZf3Gmh3sVQOQzgHgHHaTyjptAO8ly\r\n"
			+ "UN9pvvAslh+QtdWudONltIwa6Wob+3JcxYJU6uBTB8TMEun33tcv1EgvRz8mYQSx\r\n"
			+ "Epoza7WGSxMr0IadR+1p+/yEEmb4VuUOimx2xGsaesKgWhLRI4lYAXwIWNoVjhXZ\r\n"
			+ "fn03tqRF9QOFzEf6i3lFuGZiM9MmSt4c6dR/5m0muTx9zQ8oCikPm91jq7mmRxqE\r\n"
			+ "14WkA2UGBEtSjYM0Qn8xjhEu5rNnlUB+l3pAAPkRbIM4WK0DM1umxMHFsKwNqQbw\r\n"
			+ "pmkBNLbp+JRITz6mdQnsSsU74MlesDL/n2lZzzwwbw3OJ1fsWhto/+xPb3gyPnnF\r\n"
			+ "tF2VfwIDAQABo4H1MIHyME4GA1UdIARHMEUwQwYFYEwBAQAwOjA4BggrBgEFBQcC\r\n"
			+ "ARYsaHR0cDovL2FjcmFpei5pY3BicmFzaWwuZ292LmJyL0RQQ2FjcmFpei5wZGYw\r\n"
			+ "PwYDVR0fBDgwNjA0oDKgMIYuaHR0cDovL2FjcmFpei5pY3BicmFzaWwuZ292LmJy\r\n"
			+ "L0xDUmFjcmFpenYyLmNybDAfBgNVHSMEGDAWgBQMOSA6twEfy9cofUGgx/pKrTIk\r\n"
			+ "vjAdBgNVHQ4EFgQUDDkgOrcBH8vXKH1BoMf6Sq0yJL4wDwYDVR0TAQH/BAUwAwEB\r\n"
			+ "/zAOBgNVHQ8BAf8EBAMCAQYwDQYJKoZIhvcNAQENBQADggIBAFmaFGkYbX0pQ3B9\r\n"
			+ "dpth33eOGnbkqdbLdqQWDEyUEsaQ0YEDxa0G2S1EvLIJdgmAOWcAGDRtBgrmtRBZ\r\n"
			+ "SLp1YPw/jh0YVXArnkuVrImrCncke2HEx5EmjkYTUTe2jCcK0w3wmisig4OzvYM1\r\n"
			+ "rZs8vHiDKTVhNvgRcTMgVGNTRQHYE1qEO9dmEyS3xEbFIthzJO4cExeWyCXoGx7P\r\n"
			+ "34VQbTzq91CeG5fep2vb1nPSz3xQwLCM5VMSeoY5rDVbZ8fq1PvRwl3qDpdzmK4p\r\n"
			+ "v+Q68wQ2UCzt3h7bhegdhAnu86aDM1tvR3lPSLX8uCYTq6qz9GER+0Vn8x0+bv4q\r\n"
			+ "SyZEGp+xouA82uDkBTp4rPuooU2/XSx3KZDNEx3vBijYtxTzW8jJnqd+MRKKeGLE\r\n"
			+ "0QW8BgJjBCsNid3kXFsygETUQuwq8/JAhzHVPuIKMgwUjdVybQvm/Y3kqPMFjXUX\r\n"
			+ "d5sKufqQkplliDJnQwWOLQsVuzXxYejZZ3ftFuXoAS1rND+Og7P36g9KHj41hJ2M\r\n"
			+ "gDQ/qZXow63EzZ7KFBYsGZ7kNou5uaNCJQc+w+XVaE+gZhyms7ZzHJAaP0C5GlZC\r\n"
			+ "cIf/by0PEf0e//eFMBUO4xcx7ieVzMnpmR6Xx21bB7UFaj3yRd+6gnkkcC6bgh9m\r\n"
			+ "qaVtJ8z2KqLRX4Vv4EadqtKlTlUO\r\n"
			+ "-----END CERTIFICATE-----";

	/**
	 * Parsed into the trust entry certAcSRFv3 in every environment except D.
	 */
	private String certAcSRFv3 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGYDCCBEigAwIBAgIBCDANBgkqhkiG9w0BAQ0FADCBlzELMAkGA1UEBhMCQlIx\r\n"
			+ "EzARBgNVBAoTCklDUC1CcmFzaWwxPTA7BgNVBAsTNEluc3RpdHV0byBOYWNpb25h\r\n"
			+ "bCBkZSBUZWNub2xvZ2lhIGRhIEluZm9ybWFjYW8gLSBJVEkxNDAyBgNVBAMTK0F1\r\n"
			+ "dG9yaWRhZGUgQ2VydGlmaWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjIwHhcNMTEx\r\n"
			+ "MDIxMTIxNjI5WhcNMjExMDIxMTIxNjI5WjCBkDELMAkGA1UEBhMCQlIxEzARBgNV\r\n"
			+ "BAoTCklDUC1CcmFzaWwxNDAyBgNVBAsTK0F1dG9yaWRhZGUgQ2VydGlmaWNhZG9y\r\n"
			+ "YSBSYWl6IEJyYXNpbGVpcmEgdjIxNjA0BgNVBAMTLUFDIFNlY3JldGFyaWEgZGEg\r\n"
			+ "UmVjZWl0YSBGZWRlcmFsIGRvIEJyYXNpbCB2MzCCAiIwDQYJKoZIhvcNAQEBBQAD\r\n"
			+ "ggIPADCCAgoCggIBAMFyHLTC/E6bRxhdNYhePQ9um1dASSkb6+2i8Ss0kfSEAm3K\r\n"
			+ "fmWDUxLpHaAKP2xR2NT8ju1Kpq6Mns1tZmso3VzcacHS3X5nagP/I+jwJIV+GftJ\r\n"
			+ "Ep+iiPv1EkiF8hMksXk3vOaHPOA/TNpmmU/nyEB5jNSwEwwych2RTb0IvNr3bV62\r\n"
			+ "oJecNNJIu+ws7Z4Rs9Wot0F13lCrVm0KRLHj2llcgu67ArTsFlkDhKNZbS3ohFuc\r\n"
			+ "GIlVlkIg/B0E2MjARjos21QJHaYcRmr2w9rF1uZkylUtbn4wYWsj5kt9BCthcjgK\r\n"
			+ "Kl2oVZB9agIS0AgUcfaoia8tsl7F63l/aa2kQ9UcQewBbORR4TZPGJSKbItKylP8\r\n"
			+ "/EN86u3rPI7nsmJn6HuMVl53hhLKNupP7mtrUZHC3w2FBvD3/JNiKJaP08GFjLH6\r\n"
			+ "vEiaR2m9YhizvJUXnDL9yFbkRHU+1lDssdnVDRSNVQX1tK0IpeRAMTHz60e1yJq+\r\n"
			+ "SrGNypEOSlFdeD05xFzIjUbpKQe4Obml9wvBHF9FT2evGxknWOFxda0frZzl0UOK\r\n"
			+ "70++BSfe6BZ9UwHKXhyjOazPoXEzRK7w6fHYlGjY5XkQ6Y9qNCt6lu80zy6vAxQ/\r\n"
			+ "f1Y3w9b+ArawqyTVtb9AtcJsAxhtBf/9njiE1dSTYve5D5S94zNiIWtpDxzbAgMB\r\n"
			+ "AAGjgbswgbgwHQYDVR0OBBYEFHXLupDRzkynkvBxsMu+uHszBrIoMA8GA1UdEwEB\r\n"
			+ "/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMBQGA1UdIAQNMAswCQYFYEwBAQgwADA/\r\n"
			+ "BgNVHR8EODA2MDSgMqAwhi5odHRwOi8vYWNyYWl6LmljcGJyYXNpbC5nb3YuYnIv\r\n"
			+ "TENSYWNyYWl6djIuY3JsMB8GA1UdIwQYMBaAFAw5IDq3AR/L1yh9QaDH+kqtMiS+\r\n"
			+ "MA0GCSqGSIb3DQEBDQUAA4ICAQCJiamFONQFDtlBuOkqfglnGYufeillnVGeH6TW\r\n"
			+ "p7yPEuH9Hfdq/1oN38aJmpvoWnno3GY5U/wKPokFAIizK2kASwvWSpu9hRD1kS5F\r\n"
			+ "p4Qlqt1Zsm6bUOlcAD9wZylp7s1lebSj7XiO6epF4OSdeBtKl9OImeF8dhyqPnWb\r\n"
			+ "j2IrjxEzyrZ+U+Lb4bFcBI6Lp6r1NHyun+TWD3jbCkBRpJLQt7uO+5asMZYEO+L+\r\n"
			+ "fuexEb2Bb8difS4ujPpdMlctg4wm6NHTcB008C+cMkwDpeBvaWpMOZLvDvENDhQW\r\n"
			+ "4HBNHNDMdVoIsvvoxSVabrNxp02CATP0y9RubIgkmX40H+R8OXy8Cq3oipSm1t4v\r\n"
			+ "/Ihs4aCtoDLZue3Q12RgqHNaKcuwTNoK5BH5AfEYRE2LYxQ/JVrlf1hJAu0fUe2n\r\n"
			+ "hv42+i35AJVWpRrEmBk6GLejpJ/QAF1fRmdb0b1+lSLXgOfw3AzFW+e+8BdwCF/0\r\n"
			+ "6FPOvapilPMa+bsL7aabinBZ7a4Kc97cMHEW5gkQL0IL6yxYnzALHajvZrrLxwvp\r\n"
			+ "zW/os3P2ztINB12cYAkDKf5nmo2ymDHY34IUfi1hPA8EEPkhozhi5Or/W6qRABsH\r\n"
			+ "iSxrSEeSKLy4V34hkShPjDtl2Ob/aU1/8A5g5BSGPBpfm/TQJc7g7MrF67lRDoAh\r\n"
			+ "DikamA==\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Parsed in every environment except D, where it becomes both the certACSERPRORFBSSL trust
	 * entry and acSSL for the hostname check.
	 */
	private String certACSERPRORFBSSL = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGoTCCBImgAwIBAgIBGzANBgkqhkiG9w0BAQ0FADCBkDELMAkGA1UEBhMCQlIx\r\n"
			+ "EzARBgNVBAoTCklDUC1CcmFzaWwxNDAyBgNVBAsTK0F1dG9yaWRhZGUgQ2VydGlm\r\n"
			+ "aWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjIxNjA0BgNVBAMTLUFDIFNlY3JldGFy\r\n"
			+ "aWEgZGEgUmVjZWl0YSBGZWRlcmFsIGRvIEJyYXNpbCB2MzAeFw0xNzA2MTkxOTA1\r\n"
			+ "MDhaFw0yMTEwMTAxOTA1MDhaMIGOMQswCQYDVQQGEwJCUjETMBEGA1UECgwKSUNQ\r\n"
			+ "LUJyYXNpbDE2MDQGA1UECwwtU2VjcmV0YXJpYSBkYSBSZWNlaXRhIEZlZGVyYWwg\r\n"
			+ "ZG8gQnJhc2lsIC0gUkZCMTIwMAYDVQQDDClBdXRvcmlkYWRlIENlcnRpZmljYWRv\r\n"
			+ "cmEgZG8gU0VSUFJPUkZCIFNTTDCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoC\r\n"
			+ "ggIBALGlN3qImQR5VCac9sdj1nrA9h7KXiyh58fmIYx+fF5Eo96urVKuRoYPxKB+\r\n"
			+ "IRqVSbSdhdmO+2b7qXK3N99p1/WuTHPl+m1tS8rOzwExR/d5l3W7dnnVDSWlt8Jy\r\n"
			+ "+zLnM+TX/jHtAfs5CPskidnBspCHP/6oVNwNNTwB+oOGxImsGafMGKhY92t8nSDW\r\n"
			+ "PZ+peNUegf0wR/ZRjbdvZSg57lxRym2lW2Cj4ZIwuT2/j9g41f7p6q35r2JdaPyl\r\n"
			+ "OHQ6JkZVMVKCQ61UFLWtN8cHjKynTmAFloDkCRFxrtKnIE12KpCVy8Hpd32SkU7T\r\n"
			+ "08Kgwq54t5/8sqJ5iqHpIFg/I/Un3viSmDRCzwMOwJzn7tLf04qKUWE2KQeOHSSA\r\n"
			+ "INctOx9aKQIHR1Vhpec0QbPzN4gqIsh+mQ3FJ+j6l6yfV2E3eiz5f58+kl/S88ul\r\n"
			+ "OOddsX9F+a+9Vg44IyObADNOtc+cnASSf3AOsow5USumb9Wp8qaHcRRzUl1lBPxQ\r\n"
			+ "bQQ8U/vhYrArnRKWEeJxktPGLA+Lfa2KEPYzWqmoNtiAfYD1O58YRCiRCAvnfIDA\r\n"
			+ "s55IWy90zo28G1A+GvaYZCgbVOBRyjJJmmoMK2eLETxjyG17Hr5TJSwe7A38gNff\r\n"
			+ "sOuVk095OuZmeQil/LqqUSds5pHhaUzZOpq6iVOlSE5nHfAtAgMBAAGjggEEMIIB\r\n"
			+ "ADBXBgNVHSAEUDBOMEwGBmBMAQIBWzBCMEAGCCsGAQUFBwIBFjRodHRwOi8vd3d3\r\n"
			+ "LnJlY2VpdGEuZmF6ZW5kYS5nb3YuYnIvYWNyZmIvZHBjYWNyZmIucGRmMEQGA1Ud\r\n"
			+ "HwQ9MDswOaA3oDWGM2h0dHA6Ly93d3cucmVjZWl0YS5mYXplbmRhLmdvdi5ici9h\r\n"
			+ "Y3JmYi9hY3JmYnYzLmNybDAfBgNVHSMEGDAWgBR1y7qQ0c5Mp5LwcbDLvrh7Mway\r\n"
			+ "KDAdBgNVHQ4EFgQUII0RXFXDAW+rVvGDzGipq8LatWMwDwYDVR0TAQH/BAUwAwEB\r\n"
			+ "/zAOBgNVHQ8BAf8EBAMCAQYwDQYJKoZIhvcNAQENBQADggIBAMCM7C1u8k+LDCPF\r\n"
			+ "VpJG6DGV7TuRaczA2oOJwuIktcGz3Q9yACGznhsDLMSF6DQxUUTePKJbQ2TXlOAL\r\n"
			+ "cL6afrUl02a6cFXt2cWylWRX0FfKiEFArhLcRayvQJt+BGeeVS6psABSPb4IHZ0u\r\n"
			+ "uQ0+YUt+tOcpeczIO+kDUPusFdH+Y9TTn4UZYChlaox8LqXp+wDizqVdrFZHShmw\r\n"
			+ "+9qOTEuTFMmHKqSsyJaOUoZuucXEdp8tuOjaT5OLm1mhiXIdwQg375eR2YmTWzHP\r\n"
			+ "XDs3R1kFY4rL5M791pn0LDOswZJuCrnPgrEoed4uMZ1hJBD4nN+UsjB7cUZqghwA\r\n"
			+ "rKOMT/SNi8L0GlUU1yQnwlQidUZMHZU1ZjEG8Y7igwe87BAdwc5Jy2YLJpS9qr0w\r\n"
			+ "2Xw3IfgHpjtxm0NAYQDL2dqzq14co7hg/GrWNVgnppW8QlFirVYCDAPGK2mpemXk\r\n"
			+ "s12/f6dZfHd9qAvDG9C8+ecnttRyFuUzIcl5PJT5qHmwtm8z2AItnRSNptgWii1t\r\n"
			+ "xG+rbSajzDk+BEA5ATOnQdqoQbU7lmFyWd42L73C0dN+aeqOC4UZk3drjOT7Govd\r\n"
			+ "0PCMMKm3q4NyGRRCuMyi8YIx//mJfekyZOXqibStxgoO9otsiZzVt6yJPXdgeSUb\r\n"
			+ "prH2k7cA+R0svaCxaLxlEu1xj8uO\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Used only in environment D, as the trust entry certAcRaizHom.
	 */
	private String certAcRaizHom = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGSTCCBDGgAwIBAgIBATANBgkqhkiG9w0BAQ0FADBxMQswCQYDVQQGEwJCUjET\r\n"
			+ "MBEGA1UEChMKSUNQLUJyYXNpbDEPMA0GA1UECxMGU0VSUFJPMTwwOgYDVQQDEzNB\r\n"
			+ "dXRvcmlkYWRlIENlcnRpZmljYWRvcmEgUmFpeiBkZSBIb21vbG9nYWNhbyBTRVJQ\r\n"
			+ "Uk8wHhcNMTEwNTA1MTkzMzE1WhcNMjEwNTA1MTkzMzE1WjBxMQswCQYDVQQGEwJC\r\n"
			+ "UjETMBEGA1UEChMKSUNQLUJyYXNpbDEPMA0GA1UECxMGU0VSUFJPMTwwOgYDVQQD\r\n"
			+ "EzNBdXRvcmlkYWRlIENlcnRpZmljYWRvcmEgUmFpeiBkZSBIb21vbG9nYWNhbyBT\r\n"
			+ "RVJQUk8wggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDnz8vgjvN5mvc1\r\n"
			+ "Knew51o1kiKOXA81Dca7j852HFVimtJkpK5W7XnBUYJv15W2csLkLW9aJwck0K99\r\n"
			+ "Bi8O7Qecimh3j/eA/t5Nl04m+KiHfZSLdB0lh8smUinxmuIev2bcdzhXje6OSFN9\r\n"
			+ "zNeW+nREQSjWM6iLwpBJ5sZsEOzd8vuy4uXhMOJulDkaSruzhLZjyxXAEQ9thzYU\r\n"
			+ "3VgBIlJm9QGwPF+MqypDKCUJxfhlxs3DHBtlwYkJK4bkZAIJFKgHyIzBKLbPgoz8\r\n"
			+ "QEK1gKFkahZM39HHpG4I3RzpK6n6uknKQncuRvXTVYGCUac2rmUNyjZg85OO5AWE\r\n"
			+ "jEUHZDiv8fzHVCAxlNfdX2jxPEs4Y7XJr4r5IJ36AYPOxikub2WMQy7XLmcL8y76\r\n"
			+ "+cbP9WQV/wBaOxQEAGCsXYYoMbVNllsBO+XmEf5yw1Cusy776I9l77E6RG2D8Nxf\r\n"
			+ "Hvy/o3XqCoeMnjgYRPZMGVYb1hcFrUIfY7O0Vq08LFb6Efejsog0N9jofvVMhzyD\r\n"
			+ "imol85Uyxqw9CzHCdNQxd9dgYKL0hASCg5zOXYN1FG3/u4iN14FoanTTmpuq4Jb8\r\n"
			+ "otZfc7S8pZL8y2dNjfRVs9ULlOOuAS/jLRA29UnuA5Sb0KtA4JnjkiFJpYLa+Jfj\r\n"
			+ "xnC4QHvmUYjMxgHkHbPR/vR/NK5XqwIDAQABo4HrMIHoMEUGA1UdIAQ+MDwwOgYF\r\n"
			+ "YEwAAAAwMTAvBggrBgEFBQcCARYjaHR0cDovL2NjZGhvbS5zZXJwcm8uZ292LmJy\r\n"
			+ "L2RwYy5wZGYwPgYDVR0fBDcwNTAzoDGgL4YtaHR0cDovL2NjZGhvbS5zZXJwcm8u\r\n"
			+ "Z292LmJyL2xjci9yYWl6aG9tdjIuY3JsMB8GA1UdIwQYMBaAFMeyAqqZqSz52puX\r\n"
			+ "jTaMQOnV7wR5MB0GA1UdDgQWBBTHsgKqmaks+dqbl402jEDp1e8EeTAPBgNVHRMB\r\n"
			+ "Af8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjANBgkqhkiG9w0BAQ0FAAOCAgEA4mri\r\n"
			+ "W/kvre1G+IKCq42uF/lUPQjKWtaDZysa3mZ/4JBzk/kzKGw3C0LgAOolXHeP/NCM\r\n"
			+ "Kxy7AExEKY1I0A9964b744ihM3RI2pyCwiH7P9DyYzDBjZQuxDHCpZG8ZFVHc+41\r\n"
			+ "uPYsqTowQNiym2+r1htzSdBm2vY52rSEiLnrK1OVMfCluuDa4UETcIUAJW5R4pPR\r\n"
			+ "+zztMXdkA9eO9K8RpmsQrFYq/wNaKcVsoYwCGoQQuMcJ8/qTTv3k8TO0WKZUWVv7\r\n"
			+ "hwD/wZYW9TPX3dyoSacWmWkwnm4UI2iKQW6ylFJFGZ8TDX6TBhwGB8c20dST06qb\r\n"
			+ "f46FQlbkcP4yCy5M1gOs2OGkT1vUb0vI/0+wxYRXOBIkHqzaksfO46j85jOK5Gce\r\n"
			+ "id11Y4EkY41giq4tXfmp5i4fOwLZmkGWIhmGGplDbQp/49utrejJtjxzsQeq5C9z\r\n"
			+ "RiCEM8yzrYGmcPnZGt1NvoLBQ1ihd+LuSNF1TWUAMlm39uV5mgqlfigAskq8knPr\r\n"
			+ "AdInfZwEPu+dZ4+gapYIGAoOrljXDgyos4V5/J2nVOYSGWdOMaLmjoXPHLCOCkfo\r\n"
			+ "z4soaNbPqPgW2uqxLv2AO/uCv9vzKQmL2m/Pe+PkYJssc/RyjU3+HInW+PUQaYLT\r\n"
			+ "EWWFB9zpovFiX3YAtxX8w1A64UatOHXdNs/pFXk=\r\n"
			+ "-----END CERTIFICATE-----";

	/**
	 * Used only in environment D, where it becomes both a trust entry and acSSL. This string ends
	 * with a CRLF after the END line.
	 */
	private String certACSERPROACFv3Hom = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGgTCCBGmgAwIBAgIBEzANBgkqhkiG9w0BAQ0FADBZMQswCQYDVQQGEwJCUjET\r\n"
			+ "MBEGA1UEChMKSUNQLUJyYXNpbDE1MDMGA1UEAxMsQXV0b3JpZGFkZSBDZXJ0aWZp\r\n"
			+ "Y2Fkb3JhIEludGVybWVkaWFyaWEgSE9NdjIwHhcNMTEwNzE0MTkwMDI1WhcNMTkw\r\n"
			+ "MzE0MTkwMDI1WjCBrTELMAkGA1UEBhMCQlIxEzARBgNVBAoTCklDUC1CcmFzaWwx\r\n"
			+ "OzA5BgNVBAsTMlNlcnZpY28gRmVkZXJhbCBkZSBQcm9jZXNzYW1lbnRvIGRlIERh\r\n"
			+ "ZG9zIC0gU0VSUFJPMQ8wDQYDVQQLEwZDU1BCLTExOzA5BgNVBAMTMkF1dG9yaWRh\r\n"
			+ "ZGUgQ2VydGlmaWNhZG9yYSBBQ1NFUlBST0FDRnYzIEhvbW9sb2dhY2FvMIICIjAN\r\n"
			+ "BgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAvLU6HFyTOwiKLQWvsOUBgkKce0kA\r\n"
			+ "qs91J0igmA2QemVtgAvgOQt+2g0N1famnAmNouHFQd3zlJt2qVuyfUcrmww5C0P+\r\n"
			+ "P3Ai8Jcd54g5xz2xkdzZOeuWhAPtw/LvOTrpSYH2fCYrMOBLoNSPKqYl3GX1pxkY\r\n"
			+ "OSIWh0ej3po70tT1fSUaigEtXSpwBJz3VAxT4mc1ScmAYLIx5OqUJyfQVJQczsHF\r\n"
			+ "FXwsCFPaAcjUYihAOYOMHTD/4eSeoLDw9Tnbe988iUqKc1qL0w9K80+YdYg0a7nj\r\n"
			+ "Nu2VtMGByExamWHXTeVtJRslvMmya1/5QPiCKBd4vxRMg1gGNf523o+ScZkJUu6p\r\n"
			+ "DDY+DCslIGMZrw3y5cHViPv8c9bcRaPOwkSqtlR9rjRAba2ainLioeEtPeVLzYlk\r\n"
			+ "iIzz3gMvUkw+H/pjykUx44KdoMs9bU/ceXaGQMvifyBh0RAWO3lTf/o6j2uhFK9c\r\n"
			+ "cToTd1Dj31CmO0zA5itE78R29Loc/4Ej08OdSmLNJiu6ZjyPvOQ4SKYXkIFnhGY5\r\n"
			+ "wYq12S82ISed6IyVvk5tTda2GMfbS24kEH4bcoWlBsU5lml1QFxSiymFU7y3lv/L\r\n"
			+ "r25w9k3FEviik6ZGvHdxh3dn+4AZZnoMBFwNs33BYh/13RrQEl66Es8d7j4iIwdV\r\n"
			+ "8RQhXrzNFvWYHkMCAwEAAaOB/jCB+zAOBgNVHQ8BAf8EBAMCAQYwVwYDVR0gBFAw\r\n"
			+ "TjBMBgVgTAECAzBDMEEGCCsGAQUFBwIBFjVodHRwOi8vY2NkaG9tLnNlcnByby5n\r\n"
			+ "b3YuYnIvZG9jcy9kcGNhY3NlcnByb2FjZnYzLnBkZjA/BgNVHR8EODA2MDSgMqAw\r\n"
			+ "hi5odHRwOi8vY2NkaG9tLnNlcnByby5nb3YuYnIvbGNyL2ludGVyaG9tdjIuY3Js\r\n"
			+ "MB8GA1UdIwQYMBaAFEFz03f7aEMxV6YNTLs0FihkMBf+MB0GA1UdDgQWBBRxcicx\r\n"
			+ "5Mf+dP2iPtT7cfM+vaYggzAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBDQUA\r\n"
			+ "A4ICAQAzeLVRwpQk0bKPuKfcKyEOwjKYTOLqiTvWloOpYNGtCfqv5EyigvTu2ENq\r\n"
			+ "vqVNummuyPF/6ZKxABTSRp7VYW2TCvzXL5QVitftCV2zN2p/6HvUEiVyaimXMBTz\r\n"
			+ "Xj/Fm4cVnk5Q6tpTtoEvkankoKgS79ytonuf6URxQQ/qgKCZ0zuo4a9lGbRj38nm\r\n"
			+ "1JyepxSNs8Hz4NMVhGYPg9NJITzMCot88g/gN60HwjCxsZxht5ygJD6mqc78tOiX\r\n"
			+ "4qgWy/gumZcgAiVsSwz4xyRbB6nNRD1RXvNZ4CxCkK0EqeEkv+fAbre4IXDdyyNN\r\n"
			+ "toMacgDM457URr4rsDtnfybYteoCUdjko6Li32CPfcCDrbfqTrxBwlzx5oAeQPQ+\r\n"
			+ "hdGi7veu233FtHSORuRbtQ3R0yx2w7F7kSZnnaHDQ6Z07rlMc0GiAc0lRcYzmnYm\r\n"
			+ "4PQliKgaZKsiFNfhRLigRT0xM8AMgBww9OmEmH+yyUNIv/75Y96X1MPHbTtLo3qX\r\n"
			+ "xN5o4hyEox8/1D3m61FnVAH37ZzHPsDOgCJnsWQReq3I0NoHr3Bv6j58YPOBivRg\r\n"
			+ "RgvhLo+BjKZn75AGwVR6QjbeyYG2kE6i/UWWaP+KDYOSghgZP9+nCBCTKpq5VRub\r\n" + "8YhXCbB3XO51cvaeJv5NsQ/WEkSPWzn/arLsOQUFd1IQjzMLyQ==\r\n"
			+ "-----END CERTIFICATE-----\r\n";

	/**
	 * Used only in environment D, as the trust entry certACIntermediariaHomv2.
	 */
	private String certACIntermediariaHomv2 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGMTCCBBmgAwIBAgIBAzANBgkqhkiG9w0BAQ0FADBxMQswCQYDVQQGEwJCUjET\r\n"
			+ "MBEGA1UEChMKSUNQLUJyYXNpbDEPMA0GA1UECxMGU0VSUFJPMTwwOgYDVQQDEzNB\r\n"
			+ "dXRvcmlkYWRlIENlcnRpZmljYWRvcmEgUmFpeiBkZSBIb21vbG9nYWNhbyBTRVJQ\r\n"
			+ "Uk8wHhcNMTEwNjE3MTk1MDU5WhcNMTkwNjE3MTk1MDU5WjBZMQswCQYDVQQGEwJC\r\n"
			+ "UjETMBEGA1UEChMKSUNQLUJyYXNpbDE1MDMGA1UEAxMsQXV0b3JpZGFkZSBDZXJ0\r\n" + "aWZpY2Fkb3JhIEludGVybWVkaWFyaWEgSE9NdjIwggIiMA0GCSqGSIb3DQEBAQUA\r\n"
			+ "A4ICDwAwggIKAoICAQCnW4AUkg36MPSaPLJnKQbFRhLygHos2CBCaVEVJ+UWQA0g\r\n"
			+ "3xjnq7PGGez0Y83X94qn84UNmTdb7QG54QC5e7Mavts3rPsjK6jB/L0gvIlMu5za\r\n"
			+ "ZVMZ/z9q43YPusUWRxJCVcxf9ft4agFogW3J4g9ySh7MLBThQmSkpeOYezq5CD1q\r\n"
			+ "9Y8u1+ZgP2eup04/nDhvJpJ+pRWfmXlPpVqRHr+WA19wJ+kq6D3I1L33P+VFmlRs\r\n"
			+ "l6qB3Z4usQJQ2Me8s8dkWneCq+5PQq8VIk5dIc+OBnq8sxJ1CDbkZ/oa7Ad+jYqI\r\n"
			+ "qukn4GdlVLEgEP3B5WlJR3GHBAdhb4tAB01t+A/XwlzRoB1EkbJdbcgGG8O/vQw0\r\n"
			+ "OOF6uRpjJgNFp6L/W3QZF8HesNBAdMN4otrZoBiPz0u7sK2diy/DtD1jnsnA6Ihe\r\n"
			+ "S0PnLZCIpmQABFvJRv2qBjDtm8EwKWhV1OVJwjNGJ+zJrax4WN0hocOP71WM5GIb\r\n"
			+ "AEUui2jPMUe8+AYcPkNz9ub2AE9JdOPxuMUnv5D15Z64lQ99Kf2c+Jb0mN+XS8bE\r\n"
			+ "vGnvtnGJOWIwrcfim9DYOHwFueHEdOJmbCSv4jtDZDFkqlWA9fVWlzeBlMe4meOE\r\n"
			+ "gXn7hzwPMEaGRCQ/f+BzGma/UmAcqkhMSKr4FRewJqXkJlZelG5kyevc+dDDdwID\r\n"
			+ "AQABo4HrMIHoMB0GA1UdDgQWBBRBc9N3+2hDMVemDUy7NBYoZDAX/jAPBgNVHRMB\r\n"
			+ "Af8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjBFBgNVHSAEPjA8MDoGBWBMAAACMDEw\r\n"
			+ "LwYIKwYBBQUHAgEWI2h0dHA6Ly9jY2Rob20uc2VycHJvLmdvdi5ici9kcGMucGRm\r\n"
			+ "MD4GA1UdHwQ3MDUwM6AxoC+GLWh0dHA6Ly9jY2Rob20uc2VycHJvLmdvdi5ici9s\r\n"
			+ "Y3IvcmFpemhvbXYyLmNybDAfBgNVHSMEGDAWgBTHsgKqmaks+dqbl402jEDp1e8E\r\n" + "eTANBgkqhkiG9w0BAQ0FAAOCAgEAd9HcDktbCMBhEGrpIu5iXqR9Z96EC59meQDO\r\n"
			+ "IclqbzOmiZaHd3AU3qY2XHAYWTrmXc6dA/G7JA9baFzmfSHdZVbE5zALuQjfFZGJ\r\n"
			+ "88iUGOvCDxDrGOZ/R1SiwI/ue9nq0wjm5G/65MiXtCxPWLqUq0OfpGxlDZIsuJBP\r\n"
			+ "PGukybAyN1O649zDX5WP/gCYfSdU6j33ONM/6rHA3V8plz0jis8a3wATkMUHcGNe\r\n"
			+ "AB+aPbw2bNmkK1g95lz6n/owKzwGwHv7BMAR64GzTZaWgGLzCR0DYUGn2OkllWYc\r\n"
			+ "gKvVXI3P5x58aZa+vMVR3wfTxLRBUAUobS0SkxVkCNw2jl64NbQcguv2HBP2EO7b\r\n"
			+ "q8B7rmyAkPi8+4QVwFnZmaqMHin2fen+Miq5m9cE/rfrRJBJaFzKuidIqpHQNPZx\r\n"
			+ "yn9jlyFowACnXbv9q1F+C1ADhF0QzM6Yw648ugcKy997f8SGUc24GO6DfgoV5e1X\r\n" + "O9y4z2BS/iPrFEcCiyuuALVAzOwp7IEgnI5Ma7f5Zde0XgX373qyHLO5fVU2Caml\r\n"
			+ "EoFIX+qhnvOa8i0ABNjwybfwxSaBm5LTsYh5HD8hIxV0Qh80EoJl8fKkc4Bra3GA\r\n"
			+ "tK46VUzjafEMmuCB0W1WYOb9a2Y4e374GDq7ATOdigyX0vX7hvWmsN4xpvQfcGBA\r\n"
			+ "g7ma91U=\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Parsed into the trust entry certAcRaizV10 in every environment except D.
	 */
	private String certAcRaizV10 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIGrDCCBJSgAwIBAgIJANLVi0S/gZNCMA0GCSqGSIb3DQEBDQUAMIGYMQswCQYD\r\n"
			+ "VQQGEwJCUjETMBEGA1UECgwKSUNQLUJyYXNpbDE9MDsGA1UECww0SW5zdGl0dXRv\r\n"
			+ "IE5hY2lvbmFsIGRlIFRlY25vbG9naWEgZGEgSW5mb3JtYWNhbyAtIElUSTE1MDMG\r\n"
			+ "A1UEAwwsQXV0b3JpZGFkZSBDZXJ0aWZpY2Fkb3JhIFJhaXogQnJhc2lsZWlyYSB2\r\n"
			+ "MTAwHhcNMTkwNzAxMTkxNTU5WhcNMzIwNzAxMTIwMDU5WjCBmDELMAkGA1UEBhMC\r\n"
			+ "QlIxEzARBgNVBAoMCklDUC1CcmFzaWwxPTA7BgNVBAsMNEluc3RpdHV0byBOYWNp\r\n"
			+ "b25hbCBkZSBUZWNub2xvZ2lhIGRhIEluZm9ybWFjYW8gLSBJVEkxNTAzBgNVBAMM\r\n"
			+ "LEF1dG9yaWRhZGUgQ2VydGlmaWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjEwMIIC\r\n"
			+ "IjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAk3AxKl1ZtP0pNyjChqO7qNkn\r\n"
			+ "+/sClZeqiV/Kd7KnnbkDbI2y3VWcUG7feCE/deIxot6GH6JXncRG794UZl+4doD0\r\n"
			+ "D0/cEwBd4DvrDSZm0RT40xhmYYOTxZDJxv+coTHdmsT5aNmSkktfjzYX4HQHh/7M\r\n"
			+ "em+kTOpT/3E4K6B7KVs9HkOT7nXx5yU1qYbVWqI0qpJM9mOTSFx8C9HiKcHvLCvt\r\n"
			+ "1ioXKPAmFuHPkayOcXP2MXeb+VRNjWKU4E+L2t5uZPKVx1M/9i1DztlLb4K8OfYg\r\n"
			+ "GaPDUSF1sxnoGk5qZHLleO6KjCpmuQepmgsBvxi2YNO7X2YUwQQx1AXNSolgtkAR\r\n"
			+ "5gt+1WzxhbFUhItQqlhqxgWHefLmiT5T/Ctz/P2v+zSO4efkkIzsi1iwD+ypZvM2\r\n"
			+ "lnIvB24RcSN6jzmCahLPX4CwjwIK6JsSoMVxIhpZHCguUP4LXqP8IWUZ6WgS/4zB\r\n"
			+ "7B9E0EICl2rM1PRy+6ulv+ZOW256e8a0pijUB+hXM1msUq9L92476FAAX8va3sP7\r\n"
			+ "+Uut94+bGHmubcTLImWUPrxNT7QyrvE3FyHicfiHioeFL2oV4cXTLZrEq2wS8R4P\r\n"
			+ "KPdSzNn5Z9e2uMEGYQaSNO+OwvVycpIhOBOqrm12wJ9ZhWKtM5UOo34/o37r5ZBI\r\n"
			+ "TYXAGbhqQDB9mWXwH+0CAwEAAaOB9jCB8zBOBgNVHSAERzBFMEMGBWBMAQEAMDow\r\n"
			+ "OAYIKwYBBQUHAgEWLGh0dHA6Ly9hY3JhaXouaWNwYnJhc2lsLmdvdi5ici9EUENh\r\n"
			+ "Y3JhaXoucGRmMEAGA1UdHwQ5MDcwNaAzoDGGL2h0dHA6Ly9hY3JhaXouaWNwYnJh\r\n"
			+ "c2lsLmdvdi5ici9MQ1JhY3JhaXp2MTAuY3JsMB8GA1UdIwQYMBaAFHTzfv/8n1N6\r\n"
			+ "8Xzrqz6kptoYukVjMB0GA1UdDgQWBBR0837//J9TevF866s+pKbaGLpFYzAPBgNV\r\n"
			+ "HRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjANBgkqhkiG9w0BAQ0FAAOCAgEA\r\n"
			+ "eCNhBSuy/Ih/T+1VOtAJju85SrtoE3vET1qXASpmjQllDHG/ph7VFNRAkC+gha+B\r\n"
			+ "CbjoA5oJ/8wwl+Qdp1KGz6nXXFTLx3osU+kjm0srmBf9nyXHPqvFyvBeB0A7sYb7\r\n"
			+ "TmII9GKD20oCxsdkccR/oE/JuTaNnGq0GYZ2aDb5v62uLi21Y6P9UBiTxZqQ4ojW\r\n"
			+ "ET6kXNjlK238jpXv17FR8Sg3VusCvX7Q8eJkavvHHZDeWck2fSA+ycAc2JeL2Z0B\r\n"
			+ "MSxGWpH32WM9J8+6XqCJUXHiWEV0zCE8wDYiYC+047pTxQI/gB/FcU7jvylh98DJ\r\n"
			+ "kQPHd/Tp6Og3ynlDA9n9uBbxYHVRZs9vsZ/7xTFaxRe+zk8dhgKgZ/3RrcMFB570\r\n"
			+ "2t8LFbyuUE/kQVY6rZ0QJ9qMWQ7VPLRwRhiMeU3k8WDJb/tBbOXHBqldTbWyQ+mp\r\n"
			+ "MEDWhbrzE/IED82wAuO23Tb05cYk2xC7+Izef8fSc3XdJDuPSbcDpWukzyCDtSEH\r\n"
			+ "isLiGEtIbYRiPsF3czlQPsnIEVoTTCWxHCH1zYR6zScSv18Qh69qVe2J40K5jZoP\r\n" + "GEOhq/oKhVJQAdvAFW5Odp7mF3Tk9nivjjsctJSxY26LFiV5GRV+07SSse4ti0aO\r\n"
			+ "jO5PLg5SWjfcOtBG2rz02EIvQAmLcb0kGBtfdj0lW/w=\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Trusted in every environment except D. It is assigned to acSSL_nova, but later assignments
	 * in the same branch replace it there.
	 */
	private String certAcSerproSSLv1 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIHAjCCBOqgAwIBAgIJAJVIeKgiEmNTMA0GCSqGSIb3DQEBDQUAMIGYMQswCQYD\r\n"
			+ "VQQGEwJCUjETMBEGA1UECgwKSUNQLUJyYXNpbDE9MDsGA1UECww0SW5zdGl0dXRv\r\n"
			+ "IE5hY2lvbmFsIGRlIFRlY25vbG9naWEgZGEgSW5mb3JtYWNhbyAtIElUSTE1MDMG\r\n"
			+ "A1UEAwwsQXV0b3JpZGFkZSBDZXJ0aWZpY2Fkb3JhIFJhaXogQnJhc2lsZWlyYSB2\r\n"
			+ "MTAwHhcNMjAwMzEyMTkzMTQyWhcNMzIwNzAxMTIwMDU5WjCBjDELMAkGA1UEBhMC\r\n"
			+ "QlIxEzARBgNVBAoMCklDUC1CcmFzaWwxNTAzBgNVBAsMLEF1dG9yaWRhZGUgQ2Vy\r\n"
			+ "dGlmaWNhZG9yYSBSYWl6IEJyYXNpbGVpcmEgdjEwMTEwLwYDVQQDDChBdXRvcmlk\r\n"
			+ "YWRlIENlcnRpZmljYWRvcmEgZG8gU0VSUFJPIFNTTHYxMIICIjANBgkqhkiG9w0B\r\n"
			+ "AQEFAAOCAg8AMIICCgKCAgEA61jQVBX27GVzyZkJuyrEezqjBGdLSJDFRyGdwxbm\r\n"
			+ "8Ntr0AA8blhDaN5ASDOjqDESMA7xF38znfkZWBMLxJ3Ob0271W6G9bqgTwp/svhZ\r\n"
			+ "s91UcbZW6sB7gyxzMTGWLxcFMeBrurM0QpMVsp8hDH5Suv5rfP0YB9brz60k104u\r\n"
			+ "HG625rAcbRKHn7XsWJ1ZUQcwRzx1g0L1NlUKpsk0+eOAxTcVSVRTO33k+n6Gve83\r\n"
			+ "4MXMiG6Orved4isnEvQnl4AecCXOuUuM3vXZ+kdJGTpNy1HOy0coFdKCJSSCxU/y\r\n"
			+ "TbTiAiRJTc8rbvor3I7k7wR4ZDR8alDbW/Sbw1JEMtbQqMOXEOV7iEUIub0/uNT2\r\n"
			+ "g0oM4pu8DAxhIwy2YQCpjfCbzYu2bf1nabuOEQ2B4mFt/zgoxa5FLsM+0IjpCi8u\r\n"
			+ "z9RqLvYFo9pIy5BTi7JMkVfbgqcOv7vkQf3xF7sODdInCVRIbB0R6xpHm+bpitx9\r\n"
			+ "t5ip+Sf24QFlKbjy0gwVAnaEyf/iQF+t8qgcFBO65kyfH/2vs6iYg5TNhFKtjpqQ\r\n"
			+ "iTyI7YkRkfTbLFdcgZbiRUUs5TFi0BkS4PAWupO1GgV9sJdk9gm3Z+KNZDgoAnu7\r\n"
			+ "Cvhq1JXt6t7qO96WzBx9q9hi7T6eld1VFrV5Ya5kxM9Lgh+XcBDwfnDLI1Yoozbd\r\n"
			+ "MbkCAwEAAaOCAVcwggFTMIGtBgNVHSAEgaUwgaIwTwYGYEwBAYEJMEUwQwYIKwYB\r\n"
			+ "BQUHAgEWN2h0dHBzOi8vcmVwb3NpdG9yaW8uc2VycHJvLmdvdi5ici9kb2NzL2Rw\r\n"
			+ "Y3NlcnByb3NzbC5wZGYwTwYGYEwBAgFpMEUwQwYIKwYBBQUHAgEWN2h0dHBzOi8v\r\n"
			+ "cmVwb3NpdG9yaW8uc2VycHJvLmdvdi5ici9kb2NzL2RwY3NlcnByb3NzbC5wZGYw\r\n"
			+ "QAYDVR0fBDkwNzA1oDOgMYYvaHR0cDovL2FjcmFpei5pY3BicmFzaWwuZ292LmJy\r\n"
			+ "L0xDUmFjcmFpenYxMC5jcmwwHwYDVR0jBBgwFoAUdPN+//yfU3rxfOurPqSm2hi6\r\n"
			+ "RWMwHQYDVR0OBBYEFK0WT0vxDL7CiqKFGNcNRiWTIuPNMA8GA1UdEwEB/wQFMAMB\r\n"
			+ "Af8wDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3DQEBDQUAA4ICAQCDvWkOYakalAHB\r\n"
			+ "3ZcifI9yLyuTtjR8eYXlfDesYr7zMFVlmduVghCgueBMZxmht9BpLq9/ceBWu1q8\r\n"
			+ "sKge5oNNyySPmBJFe+CLjtB7Z1Ljk0Q/7A59lMCDZajojJlSEnH6pdhxA1JD58E0\r\n"
			+ "dGsom3SufuBWxdNfgsvpQNXDoKp48VlkyL4DKFCdJExtzuR5IlcQbB1FrmB5m2zo\r\n"
			+ "GG6j7UdoevmikIv01la+8kyn7CF5aNubRE0cfwxulik5LNM1uLIwfUVwYbbQiB8z\r\n"
			+ "baLUOS2lU/pYr+seLQ7VBPHps/guGB9hKei/Df49KWjDVplu3+AuZhBHqiK533VJ\r\n"
			+ "f9Uwv3Rvx8FCobT54OCrAVfnFs8F6sM3dPh1u7AbW3Ddpeo4oBH5kBA0feLvLk7v\r\n" + "mOnOq64oPMMoj+g6x0B0v7tGqOrNBZK486MaU/uaJi+omx+Le9EfyIz39BbRYGdV\r\n"
			+ "JvO/9P8vn5XnNXsmqziw08ENLjHcrro48tRm3YX0/BUgoitjMUqyzlKTgQ8UOpfi\r\n"
			+ "XeJzqvxvUMO/HgZK9aknN3WQXWXxIFG01OHsEOTd2Nddqbrth5qmZE+1IxwEH+ys\r\n" + "QQzlV0pnPL5K0bRuPCqvH4Jr0CmwV2PqD6dkjI/Sy77XDkTP8adAuYjIEynBoQ0b\r\n"
			+ "tqY/0rJPT3dztepWAwRHhKbvO1yYkA==\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Trusted in every environment except D. Like the entry above, it is assigned to acSSL_nova
	 * and then replaced there.
	 */
	private String certAcLetsEncryptR3 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIIFFjCCAv6gAwIBAgIRAJErCErPDBinU/bWLiWnX1owDQYJKoZIhvcNAQELBQAw\r\n"
			+ "TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh\r\n"
			+ "cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMjAwOTA0MDAwMDAw\r\n"
			+ "WhcNMjUwOTE1MTYwMDAwWjAyMQswCQYDVQQGEwJVUzEWMBQGA1UEChMNTGV0J3Mg\r\n"
			+ "RW5jcnlwdDELMAkGA1UEAxMCUjMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEK\r\n"
			+ "AoIBAQC7AhUozPaglNMPEuyNVZLD+ILxmaZ6QoinXSaqtSu5xUyxr45r+XXIo9cP\r\n"
			+ "R5QUVTVXjJ6oojkZ9YI8QqlObvU7wy7bjcCwXPNZOOftz2nwWgsbvsCUJCWH+jdx\r\n"
			+ "sxPnHKzhm+/b5DtFUkWWqcFTzjTIUu61ru2P3mBw4qVUq7ZtDpelQDRrK9O8Zutm\r\n"
			+ "NHz6a4uPVymZ+DAXXbpyb/uBxa3Shlg9F8fnCbvxK/eG3MHacV3URuPMrSXBiLxg\r\n"
			+ "Z3Vms/EY96Jc5lP/Ooi2R6X/ExjqmAl3P51T+c8B5fWmcBcUr2Ok/5mzk53cU6cG\r\n"
			+ "/kiFHaFpriV1uxPMUgP17VGhi9sVAgMBAAGjggEIMIIBBDAOBgNVHQ8BAf8EBAMC\r\n"
			+ "AYYwHQYDVR0lBBYwFAYIKwYBBQUHAwIGCCsGAQUFBwMBMBIGA1UdEwEB/wQIMAYB\r\n"
			+ "Af8CAQAwHQYDVR0OBBYEFBQusxe3WFbLrlAJQOYfr52LFMLGMB8GA1UdIwQYMBaA\r\n"
			+ "FHm0WeZ7tuXkAXOACIjIGlj26ZtuMDIGCCsGAQUFBwEBBCYwJDAiBggrBgEFBQcw\r\n"
			+ "AoYWaHR0cDovL3gxLmkubGVuY3Iub3JnLzAnBgNVHR8EIDAeMBygGqAYhhZodHRw\r\n"
			+ "Oi8veDEuYy5sZW5jci5vcmcvMCIGA1UdIAQbMBkwCAYGZ4EMAQIBMA0GCysGAQQB\r\n"
			+ "gt8TAQEBMA0GCSqGSIb3DQEBCwUAA4ICAQCFyk5HPqP3hUSFvNVneLKYY611TR6W\r\n"
			+ "PTNlclQtgaDqw+34IL9fzLdwALduO/ZelN7kIJ+m74uyA+eitRY8kc607TkC53wl\r\n"
			+ "ikfmZW4/RvTZ8M6UK+5UzhK8jCdLuMGYL6KvzXGRSgi3yLgjewQtCPkIVz6D2QQz\r\n"
			+ "CkcheAmCJ8MqyJu5zlzyZMjAvnnAT45tRAxekrsu94sQ4egdRCnbWSDtY7kh+BIm\r\n"
			+ "lJNXoB1lBMEKIq4QDUOXoRgffuDghje1WrG9ML+Hbisq/yFOGwXD9RiX8F6sw6W4\r\n"
			+ "avAuvDszue5L3sz85K+EC4Y/wFVDNvZo4TYXao6Z0f+lQKc0t8DQYzk1OXVu8rp2\r\n"
			+ "yJMC6alLbBfODALZvYH7n7do1AZls4I9d1P4jnkDrQoxB3UqQ9hVl3LEKQ73xF1O\r\n"
			+ "yK5GhDDX8oVfGKF5u+decIsH4YaTw7mP3GFxJSqv3+0lUFJoi5Lc5da149p90Ids\r\n"
			+ "hCExroL1+7mryIkXPeFM5TgO9r0rvZaBFOvV2z0gp35Z0+L4WPlbuEjN/lxPFin+\r\n" + "HlUjr8gRsI3qfJOQFy/9rKIJR0Y/8Omwt/8oTWgy1mdeHmmjk7j1nYsvC9JSQ6Zv\r\n"
			+ "MldlTTKB3zhThV1+XWYp6rjd5JW1zbVWEkLNxE7GJThEUG3szgBVGP7pSWTUTsqX\r\n"
			+ "nLRbwHOoq7hHwg==\r\n" + "-----END CERTIFICATE-----";

	/**
	 * Trusted in every environment except D. As the last certificate assigned to acSSL_nova, its
	 * public key is the second key given to the HostNameVerifier.
	 */
	private String certAcLetsEncryptE1 = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIICxjCCAk2gAwIBAgIRALO93/inhFu86QOgQTWzSkUwCgYIKoZIzj0EAwMwTzEL\r\n"
			+ "MAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2VhcmNo\r\n"
			+ "IEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDIwHhcNMjAwOTA0MDAwMDAwWhcN\r\n"
			+ "MjUwOTE1MTYwMDAwWjAyMQswCQYDVQQGEwJVUzEWMBQGA1UEChMNTGV0J3MgRW5j\r\n"
			+ "cnlwdDELMAkGA1UEAxMCRTEwdjAQBgcqhkjOPQIBBgUrgQQAIgNiAAQkXC2iKv0c\r\n"
			+ "S6Zdl3MnMayyoGli72XoprDwrEuf/xwLcA/TmC9N/A8AmzfwdAVXMpcuBe8qQyWj\r\n"
			+ "+240JxP2T35p0wKZXuskR5LBJJvmsSGPwSSB/GjMH2m6WPUZIvd0xhajggEIMIIB\r\n"
			+ "BDAOBgNVHQ8BAf8EBAMCAYYwHQYDVR0lBBYwFAYIKwYBBQUHAwIGCCsGAQUFBwMB\r\n"
			+ "MBIGA1UdEwEB/wQIMAYBAf8CAQAwHQYDVR0OBBYEFFrz7Sv8NsI3eblSMOpUb89V\r\n"
			+ "yy6sMB8GA1UdIwQYMBaAFHxClq7eS0g7+pL4nozPbYupcjeVMDIGCCsGAQUFBwEB\r\n"
			+ "BCYwJDAiBggrBgEFBQcwAoYWaHR0cDovL3gyLmkubGVuY3Iub3JnLzAnBgNVHR8E\r\n"
			+ "IDAeMBygGqAYhhZodHRwOi8veDIuYy5sZW5jci5vcmcvMCIGA1UdIAQbMBkwCAYG\r\n"
			+ "Z4EMAQIBMA0GCysGAQQBgt8TAQEBMAoGCCqGSM49BAMDA2cAMGQCMHt01VITjWH+\r\n"
			+ "Dbo/AwCd89eYhNlXLr3pD5xcSAQh8suzYHKOl9YST8pE9kLJ03uGqQIwWrGxtO3q\r\n"
			+ "YJkgsTgDyj2gJrjubi1K9sZmHzOa25JK1fUpE8ZwYii6I4zPPS/Lgul/\r\n" + "-----END CERTIFICATE-----";
}
