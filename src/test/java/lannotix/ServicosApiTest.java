package lannotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javafx.scene.control.CheckBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lannotix.Servicos.ResultadoInstalacao;
import lannotix.Servicos.Servico;
import lannotix.stubs.ServidorApi;
import lannotix.util.so.SO;

/**
 * Os serviços contra o servidor stand-in, como a janela os encadeia.
 */
class ServicosApiTest
{
	private static ServidorApi servidor;

	@BeforeAll
	static void iniciarServidor() throws Exception
	{
		// A null minimum version makes the server accept any x-app-version.
		servidor = new ServidorApi(null);
	}

	@AfterAll
	static void pararServidor()
	{
		servidor.parar();
	}

	/** Cadastra o computador e guarda o identificador, como Main faz ao iniciar. */
	private static String cadastrar() throws Throwable
	{
		SO.getAtual().setUniqIDMaquina("");
		// Each call yields a new identifier, which the server records as registered.
		String identificador = ((JSONObject) Tarefas.executar(Servico.NOVA_MAQUINA)).getString("identificador");
		SO.getAtual().setUniqIDMaquina(identificador);
		return identificador;
	}

	private static String executar(String... comando) throws IOException, InterruptedException
	{
		Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
		String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A nonzero exit fails the test, with the tool's output as the message.
		assertEquals(0, processo.waitFor(), saida);
		return saida;
	}

	@Test
	void maquinaCadastradaLeOsCertificadosEDesconhecidaNao() throws Throwable
	{
		assertFalse(cadastrar().isEmpty());
		JSONArray certificados = (JSONArray) Tarefas.executar(Servico.LER_CERTIFICADOS);
		// One entry per chain file, sorted by file name, so ana.pem comes first.
		assertEquals(2, certificados.length());
		assertEquals("ana.pem", certificados.getJSONObject(0).getString("id"));
		assertTrue(certificados.getJSONObject(1).getString("certificadoP7b").startsWith("-----BEGIN PKCS7-----"));

		// The server answers 401 to an unregistered identifier. The test expects this to surface
		// as a LannoTixException with code MAQ-NAO-AUT.
		SO.getAtual().setUniqIDMaquina("maquina-desconhecida");
		LannoTixException erro = assertThrows(LannoTixException.class, () -> Tarefas.executar(Servico.LER_CERTIFICADOS));
		assertEquals("MAQ-NAO-AUT", erro.getMessage());
	}

	@Test
	void versaoAbaixoDaMinimaEhRecusada() throws Throwable
	{
		String identificador = cadastrar();
		// Port 443 is taken, so the old server stops before one with minimum version "99" starts.
		// The finally block restores a server with no minimum and the identifier, so later tests
		// don't depend on the order they run in.
		servidor.parar();
		servidor = new ServidorApi("99");
		try
		{
			assertEquals("VERSAO_APP_INCOMPATIVEL", assertThrows(LannoTixException.class, () -> Tarefas.executar(Servico.LER_CERTIFICADOS)).getMessage());
			// Cleared so that registration is refused as well, which checks the version on both
			// endpoints.
			SO.getAtual().setUniqIDMaquina("");
			assertEquals("VERSAO_APP_INCOMPATIVEL", assertThrows(LannoTixException.class, () -> Tarefas.executar(Servico.NOVA_MAQUINA)).getMessage());
		}
		finally
		{
			servidor.parar();
			servidor = new ServidorApi(null);
			SO.getAtual().setUniqIDMaquina(identificador);
		}
	}

	@Test
	void instalaOsMarcadosNoChromeENoFirefox() throws Throwable
	{
		cadastrar();
		File perfilFirefox = new File(System.getProperty("user.home"), ".mozilla/firefox/teste.default");
		// Makes sure one Firefox profile exists. Without it firefoxConfigurado would stay null,
		// and assertTrue would fail on unboxing.
		if (!new File(perfilFirefox, "cert9.db").exists())
		{
			perfilFirefox.mkdirs();
			executar("certutil", "-N", "-d", "sql:" + perfilFirefox, "--empty-password");
		}
		String chrome = "sql:" + new File(System.getProperty("user.home"), ".pki/nssdb");
		String firefox = "sql:" + perfilFirefox;

		// listarCertificados fills the static list that the installation reads. Marking these
		// boxes is what INSTALAR_CERTIFICADOS sees.
		List<CheckBox> caixas = Main.listarCertificados((JSONArray) Tarefas.executar(Servico.LER_CERTIFICADOS));
		caixas.forEach(caixa -> caixa.setSelected(true));
		ResultadoInstalacao resultado = (ResultadoInstalacao) Tarefas.executar(Servico.INSTALAR_CERTIFICADOS);
		assertTrue(resultado.certificadoInstalado);
		assertTrue(resultado.chromeConfigurado);
		assertTrue(resultado.firefoxConfigurado);
		for (String banco : new String[] {chrome, firefox})
		{
			String lista = executar("certutil", "-L", "-d", banco);
			for (String nome : new String[] {"Autoridade Certificadora Raiz Brasileira v1", "Autoridade Certificadora Raiz Brasileira v2",
					"Autoridade Certificadora Raiz Brasileira v5", "CN=AC Raiz Ficticia A", "CN=AC Intermediaria Ficticia B",
					"lannotix-usuario-ana.pem", "lannotix-usuario-bruno.pem"})
			{
				assertTrue(lista.contains(nome), nome + " em " + banco + ":\n" + lista);
			}
			// Holds only when the run points lannotix.neoid at a libsofthsm2.so, since the default
			// path names another file.
			assertTrue(executar("modutil", "-dbdir", banco, "-list").contains("libsofthsm2.so"));
		}

		// Expects a second installation with only ana.pem marked to remove bruno.pem's earlier
		// copy from both databases.
		caixas.get(1).setSelected(false);
		assertTrue(((ResultadoInstalacao) Tarefas.executar(Servico.INSTALAR_CERTIFICADOS)).certificadoInstalado);
		for (String banco : new String[] {chrome, firefox})
		{
			String lista = executar("certutil", "-L", "-d", banco);
			assertTrue(lista.contains("lannotix-usuario-ana.pem"));
			assertFalse(lista.contains("lannotix-usuario-bruno.pem"));
		}
	}
}
