/*
 * A JavaFX window that runs one Servicos job at a time and reacts to how it ends. executar records
 * which Servico to run and restarts servicos. On success, concluido branches on that same Servico:
 * a new registration stores the identifier and chains into the QR code, and a certificate list
 * becomes check boxes. On failure, descreverFalha turns the exception into a message. At start the
 * job is NOVA_MAQUINA when no identifier is stored, otherwise GERAR_QRCODE. The check boxes sit in
 * a static list so the static getCertificadosSelecionadosJSONArray can read the marks without a
 * Main instance.
 */
package lannotix;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.json.JSONArray;
import org.json.JSONObject;

import lannotix.Servicos.ResultadoInstalacao;
import lannotix.Servicos.Servico;
import lannotix.util.so.SO;

/**
 * Janela do programa: cadastra o computador, mostra o seu QR code, lê os certificados do usuário e
 * instala os marcados.
 */
public class Main extends Application
{
	public static final String VERSAO = "1.0.0";

	/**
	 * Shared by every Main instance and by static callers. listarCertificados refills it, and
	 * getCertificadosSelecionadosJSONArray reads it when the installation runs.
	 */
	private static final List<CheckBox> caixasCertificados = new ArrayList<CheckBox>();

	private Servicos servicos = new Servicos();
	private Label mensagem = new Label();
	private ImageView qrCode = new ImageView();
	private VBox listaCertificados = new VBox(5);

	public static void main(String[] args)
	{
		launch(args);
	}

	/**
	 * Os certificados que o usuário marcou, como a API os deu; lido pela tarefa de instalação.
	 */
	public static JSONArray getCertificadosSelecionadosJSONArray()
	{
		JSONArray selecionados = new JSONArray();
		for (CheckBox caixa : caixasCertificados)
		{
			if (caixa.isSelected())
			{
				// The user data is the JSONObject set in listarCertificados. The result therefore
				// holds the API's own objects, not the box labels.
				selecionados.put(caixa.getUserData());
			}
		}
		return selecionados;
	}

	/**
	 * Uma caixa de marcar para cada certificado lido da API; substitui as anteriores.
	 */
	static List<CheckBox> listarCertificados(JSONArray certificados)
	{
		// Cleared first so reading again replaces the boxes instead of adding to them. The same
		// list object is returned, so a caller keeps seeing later refills.
		caixasCertificados.clear();
		for (int indice = 0; indice < certificados.length(); indice++)
		{
			JSONObject certificado = certificados.getJSONObject(indice);
			// getString throws a JSONException when an entry has no "id", which stops the whole
			// listing.
			CheckBox caixa = new CheckBox(certificado.getString("id"));
			caixa.setUserData(certificado);
			caixasCertificados.add(caixa);
		}
		return caixasCertificados;
	}

	@Override
	public void start(Stage janela)
	{
		Button botaoLer = new Button("Ler certificados");
		botaoLer.setOnAction(evento -> executar(Servico.LER_CERTIFICADOS));
		// While a job runs both buttons are disabled, so a click can't restart servicos in the
		// middle of a job.
		botaoLer.disableProperty().bind(servicos.runningProperty());
		Button botaoInstalar = new Button("Instalar certificados marcados");
		botaoInstalar.setOnAction(evento -> instalar());
		botaoInstalar.disableProperty().bind(servicos.runningProperty());
		// The handlers are set once and read getServico when the job ends. They therefore
		// interpret the value by whatever executar set before restart.
		servicos.setOnSucceeded(evento -> concluido(servicos.getValue()));
		servicos.setOnFailed(evento -> mensagem.setText(descreverFalha(servicos.getServico(), servicos.getException())));

		mensagem.setWrapText(true);
		VBox raiz = new VBox(10, qrCode, botaoLer, listaCertificados, botaoInstalar, mensagem);
		raiz.setPadding(new Insets(10));
		janela.setTitle("LannoTix " + VERSAO);
		janela.setScene(new Scene(raiz, 420, 640));
		janela.show();

		// An empty identifier means this computer was never registered. Its success path in
		// concluido then runs GERAR_QRCODE.
		executar(SO.getAtual().getUniqIDMaquina().isEmpty() ? Servico.NOVA_MAQUINA : Servico.GERAR_QRCODE);
	}

	private void executar(Servico servico)
	{
		mensagem.setText("Aguarde...");
		// Set before restart because concluido and descreverFalha read it back to decide what the
		// value or failure means.
		servicos.setServico(servico);
		servicos.restart();
	}

	private void instalar()
	{
		// Builds a fresh array from the boxes on each call. Nothing marked shows a hint and runs
		// no job.
		if (getCertificadosSelecionadosJSONArray().isEmpty())
		{
			mensagem.setText("Nenhum certificado marcado: marque os que devem ser instalados.");
			return;
		}
		executar(Servico.INSTALAR_CERTIFICADOS);
	}

	private void concluido(Object valor)
	{
		switch (servicos.getServico())
		{
		case NOVA_MAQUINA:
			try
			{
				// The identifier is persisted before GERAR_QRCODE runs. If the flush fails, the
				// method returns and no QR code is generated.
				SO.getAtual().setUniqIDMaquina(((JSONObject) valor).getString("identificador"));
			}
			catch (BackingStoreException e)
			{
				mensagem.setText("Não foi possível guardar o identificador deste computador: " + e.getMessage());
				return;
			}
			executar(Servico.GERAR_QRCODE);
			break;
		case GERAR_QRCODE:
			BufferedImage imagem = (BufferedImage) valor;
			int largura = imagem.getWidth();
			int altura = imagem.getHeight();
			WritableImage imagemFX = new WritableImage(largura, altura);
			// getRGB gives packed ARGB ints row by row, which matches the IntArgb format with the
			// same stride. For example, a 300×300 image gives 90000 ints, offset 0 and scanline
			// 300 on both sides.
			imagemFX.getPixelWriter().setPixels(0, 0, largura, altura, PixelFormat.getIntArgbInstance(), imagem.getRGB(0, 0, largura, altura, null, 0, largura), 0, largura);
			qrCode.setImage(imagemFX);
			mensagem.setText("Leia o QR code com o celular para vincular este computador à sua conta.");
			break;
		case LER_CERTIFICADOS:
			listaCertificados.getChildren().setAll(listarCertificados((JSONArray) valor));
			mensagem.setText(caixasCertificados.size() + " certificado(s) encontrado(s).");
			break;
		case INSTALAR_CERTIFICADOS:
			ResultadoInstalacao resultado = (ResultadoInstalacao) valor;
			mensagem.setText("Certificados instalados: " + simNao(resultado.certificadoInstalado)
					+ "\nChrome configurado: " + simNao(resultado.chromeConfigurado)
					+ "\nFirefox configurado: " + simNao(resultado.firefoxConfigurado)
					+ "\nSafari configurado: " + simNao(resultado.safariConfigurado)
					+ "\nInternet Explorer configurado: " + simNao(resultado.ieConfigurado));
			break;
		}
	}

	private static String simNao(Boolean valor)
	{
		// Null means the step did not apply to this system. For example, simNao(null) gives "não
		// se aplica", TRUE gives "sim" and FALSE gives "não".
		return valor == null ? "não se aplica" : valor ? "sim" : "não";
	}

	private static String descreverFalha(Servico servico, Throwable erro)
	{
		// A switch expression over the enum with no default, so adding a Servico constant won't
		// compile until it is handled here.
		String acao = switch (servico)
		{
			case NOVA_MAQUINA -> "Não foi possível cadastrar este computador";
			case GERAR_QRCODE -> "Não foi possível gerar o QR code";
			case LER_CERTIFICADOS -> "Não foi possível ler os certificados";
			case INSTALAR_CERTIFICADOS -> "Não foi possível instalar os certificados";
		};
		String motivo = erro.toString();
		// Only LannoTixException carries an error code as its message. Other errors are shown with
		// toString. For example, MAQ-NAO-AUT during LER_CERTIFICADOS shows "Não foi possível ler
		// os certificados: este computador não está vinculado…".
		if (erro instanceof LannoTixException)
		{
			motivo = switch (erro.getMessage())
			{
				case "MAQ-NAO-AUT" -> "este computador não está vinculado a uma conta; leia o QR code com o celular.";
				case "VERSAO_APP_INCOMPATIVEL" -> "esta versão do programa não é mais aceita; atualize-o.";
				default -> "o servidor respondeu com um erro não esperado.";
			};
		}
		return acao + ": " + motivo;
	}
}
