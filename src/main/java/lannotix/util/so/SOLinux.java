/*
 * Carries out SO's operations on Linux by running the NSS tools certutil and modutil on each
 * database that bancosNSS returns. These are the Chrome database, created when missing, and each
 * Firefox profile that has cert9.db. Steps whose failure is tolerated go through executar, which
 * logs and returns false. Removing and installing user certificates go through executarOuFalhar,
 * which throws an IOException carrying the tool's output. User certificates get a fixed nickname
 * prefix, so removerCertsUsuario deletes only the ones this class added.
 */
package lannotix.util.so;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import lannotix.Servicos.ResultadoInstalacao;

/**
 * Linux: os certificados e o módulo PKCS#11 vão, pelo certutil e pelo modutil do NSS, para o
 * banco do Chrome/Chromium (~/.pki/nssdb) e para os perfis do Firefox.
 */
public class SOLinux extends SO
{
	private static final String PREFIXO_USUARIO = "lannotix-usuario-";
	/**
	 * Matches a certutil -L row: a nickname, then blanks, then three comma-separated trust fields.
	 * For example, "lannotix-usuario-ana.pem   ,," gives group 1 "lannotix-usuario-ana.pem". The
	 * lazy group keeps nicknames that contain spaces.
	 */
	private static final Pattern LINHA_CERTUTIL = Pattern.compile("^(.+?)\\s+\\S*,\\S*,\\S*\\s*$");

	private Log log = LogFactory.getLog(SOLinux.class);

	@Override
	public String getId()
	{
		return "LINUX";
	}

	@Override
	public String getHostName()
	{
		try
		{
			return Files.readString(new File("/proc/sys/kernel/hostname").toPath()).trim();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void configurarNeoID(ResultadoInstalacao resultado)
	{
		String biblioteca = System.getProperty("lannotix.neoid", new File("tools/libneoid.so").getAbsolutePath());
		for (File banco : bancosNSS())
		{
			// Deleting first lets a rerun replace an earlier registration with the current library
			// path. If the module is absent this fails, and the failure is only logged.
			executar("modutil", "-dbdir", "sql:" + banco, "-delete", "NeoID", "-force");
			boolean configurado = executar("modutil", "-dbdir", "sql:" + banco, "-add", "NeoID", "-libfile", biblioteca, "-force");
			if (banco.equals(bancoChrome()))
			{
				resultado.chromeConfigurado = configurado;
			}
			else
			{
				// Stays true only while every profile succeeds, and null before the first profile
				// counts as no failure. For example, profiles ok, failed, ok give true, false,
				// false. With no profile the field is left untouched.
				resultado.firefoxConfigurado = configurado && !Boolean.FALSE.equals(resultado.firefoxConfigurado);
			}
		}
	}

	@Override
	public void instalarCertAC(int posicao, String nome, String arquivo)
	{
		for (File banco : bancosNSS())
		{
			// Position 0 gets C,C,C, trusted as a CA for every use. Others get no trust flags and
			// only serve to build chains.
			executar("certutil", "-d", "sql:" + banco, "-A", "-n", nome, "-t", posicao == 0 ? "C,C,C" : ",,", "-i", arquivo);
		}
	}

	@Override
	public void removerCertsUsuario() throws IOException
	{
		for (File banco : bancosNSS())
		{
			// A failure to list or delete throws, so the caller learns that old user certificates
			// may remain.
			for (String linha : executarOuFalhar("certutil", "-d", "sql:" + banco, "-L").split("\n"))
			{
				Matcher m = LINHA_CERTUTIL.matcher(linha);
				if (m.matches() && m.group(1).startsWith(PREFIXO_USUARIO))
				{
					executarOuFalhar("certutil", "-d", "sql:" + banco, "-D", "-n", m.group(1));
				}
			}
		}
	}

	@Override
	public void instalarCertUsuario(String id, String certificadoB64) throws IOException
	{
		// certutil -i reads from a file, so the decoded bytes go to a temporary file. The finally
		// block deletes it even when a certutil call fails.
		File arquivo = File.createTempFile("lannotix", ".crt");
		try
		{
			Files.write(arquivo.toPath(), Base64.decodeBase64(certificadoB64));
			for (File banco : bancosNSS())
			{
				executarOuFalhar("certutil", "-d", "sql:" + banco, "-A", "-n", PREFIXO_USUARIO + id, "-t", ",,", "-i", arquivo.getAbsolutePath());
			}
		}
		finally
		{
			arquivo.delete();
		}
	}

	private File bancoChrome()
	{
		return new File(System.getProperty("user.home"), ".pki/nssdb");
	}

	/**
	 * O banco do Chrome (criado quando falta) e cada perfil do Firefox que tem cert9.db.
	 */
	private List<File> bancosNSS()
	{
		List<File> bancos = new ArrayList<File>();
		File chrome = bancoChrome();
		// cert9.db marks an existing SQL-format database. Otherwise one is created with an empty
		// password, and a failure there is only logged.
		if (!new File(chrome, "cert9.db").exists())
		{
			chrome.mkdirs();
			executar("certutil", "-N", "-d", "sql:" + chrome, "--empty-password");
		}
		bancos.add(chrome);
		// listFiles gives null when the Firefox folder doesn't exist. Then only the Chrome
		// database is returned.
		File[] perfis = new File(System.getProperty("user.home"), ".mozilla/firefox").listFiles();
		if (perfis != null)
		{
			for (File perfil : perfis)
			{
				if (new File(perfil, "cert9.db").exists())
				{
					bancos.add(perfil);
				}
			}
		}
		return bancos;
	}

	private String executarOuFalhar(String... comando) throws IOException
	{
		// stderr is merged into stdout and read to the end before waitFor. This keeps the tool
		// from blocking on a full pipe and puts both streams into the error message.
		Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
		String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try
		{
			if (processo.waitFor() != 0)
			{
				throw new IOException(String.join(" ", comando) + ": " + saida);
			}
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		return saida;
	}

	/**
	 * Para os passos que não declaram falha: registra a falha no log e devolve se o comando deu
	 * certo.
	 */
	private boolean executar(String... comando)
	{
		try
		{
			executarOuFalhar(comando);
			return true;
		}
		catch (IOException e)
		{
			log.warn(e.getMessage());
			return false;
		}
	}
}
