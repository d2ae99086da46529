package lannotix.util.so;

import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import lannotix.Servicos.ResultadoInstalacao;

/**
 * Operações que dependem do sistema operacional. getAtual devolve a implementação deste
 * computador.
 */
public abstract class SO
{
	/**
	 * This is created lazily under the class lock and is always SOLinux here.
	 */
	private static SO atual = null;

	/**
	 * This is a user-root node, so each OS user keeps a separate identifier.
	 */
	private Preferences preferencias = Preferences.userRoot().node("lannotix");

	public static synchronized SO getAtual()
	{
		if (atual == null)
		{
			atual = new SOLinux();
		}
		return atual;
	}

	/**
	 * D=desenvolvimento, H=homologação, P=produção, T=testes; vem de -Dlannotix.ambiente.
	 */
	public String getAmbiente()
	{
		// "P" is used when the property is absent.
		return System.getProperty("lannotix.ambiente", "P");
	}

	/**
	 * Identificador que a API deu a este computador ao cadastrá-lo; vazio enquanto não há.
	 */
	public String getUniqIDMaquina()
	{
		return preferencias.get("uniqIDMaquina", "");
	}

	public void setUniqIDMaquina(String uniqIDMaquina) throws BackingStoreException
	{
		preferencias.put("uniqIDMaquina", uniqIDMaquina);
		// flush writes now, and a failure reaches the caller, which then stops before making the
		// QR code.
		preferencias.flush();
	}

	public String getUserName()
	{
		return System.getProperty("user.name");
	}

	public abstract String getId();

	public abstract String getHostName();

	/**
	 * Registra o módulo PKCS#11 do certificado em nuvem nos navegadores e marca no resultado os
	 * que foram configurados.
	 */
	public abstract void configurarNeoID(ResultadoInstalacao resultado);

	/**
	 * Instala um certificado de AC; a posição 0 recebe confiança de AC raiz.
	 */
	public abstract void instalarCertAC(int posicao, String nome, String arquivo);

	/**
	 * Remove os certificados de usuário que instalarCertUsuario instalou antes.
	 */
	public abstract void removerCertsUsuario() throws IOException;

	public abstract void instalarCertUsuario(String id, String certificadoB64) throws IOException;
}
