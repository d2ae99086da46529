package lannotix;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import lannotix.Servicos.Servico;

/**
 * Roda um Servico como a janela roda: no thread do JavaFX, e espera o valor ou a falha da tarefa.
 */
class Tarefas
{
	static
	{
		// This starts the JavaFX toolkit once per JVM, since Service must run on its thread.
		Platform.startup(() -> {});
	}

	static Object executar(Servico servico) throws Throwable
	{
		CompletableFuture<Object> resultado = new CompletableFuture<Object>();
		Platform.runLater(() ->
		{
			Servicos servicos = new Servicos();
			servicos.setServico(servico);
			servicos.setOnSucceeded(evento -> resultado.complete(servicos.getValue()));
			servicos.setOnFailed(evento -> resultado.completeExceptionally(servicos.getException()));
			servicos.restart();
		});
		try
		{
			// This waits at most two minutes, then throws TimeoutException. The cause is unwrapped
			// so tests see the task's own exception.
			return resultado.get(2, TimeUnit.MINUTES);
		}
		catch (ExecutionException e)
		{
			throw e.getCause();
		}
	}
}
