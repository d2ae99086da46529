package lannotix;

/**
 * Falha conhecida da comunicação com a API; a mensagem é o código do erro (por exemplo
 * "MAQ-NAO-AUT").
 */
public class LannoTixException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LannoTixException(String codigo)
	{
		// The whole message is the code, which Main compares exactly.
		super(codigo);
	}
}
