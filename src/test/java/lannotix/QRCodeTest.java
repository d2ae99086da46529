/*
 * Stores an identifier, runs GERAR_QRCODE and reads the 300×300 image with ZXing. It then checks
 * the JSON inside for identificador, hostname and username. With the identifier cleared, the job
 * must fail with a RuntimeException.
 */
package lannotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import lannotix.Servicos.Servico;
import lannotix.util.so.SO;

class QRCodeTest
{
	@Test
	void qrCodeIdentificaEsteComputadorEFalhaSemIdentificador() throws Throwable
	{
		SO so = SO.getAtual();
		so.setUniqIDMaquina("maquina-de-teste");
		BufferedImage imagem = (BufferedImage) Tarefas.executar(Servico.GERAR_QRCODE);
		assertEquals(300, imagem.getWidth());
		// 90000 ARGB ints in row order, the layout RGBLuminanceSource reads.
		int[] pixels = imagem.getRGB(0, 0, 300, 300, null, 0, 300);
		String texto = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)))).getText();
		JSONObject dados = new JSONObject(texto);
		assertEquals("maquina-de-teste", dados.getString("identificador"));
		assertEquals(so.getHostName(), dados.getString("hostname"));
		assertEquals(System.getProperty("user.name"), dados.getString("username"));

		// An empty string is what getUniqIDMaquina returns when none is stored. It stays in the
		// user's preferences after the test.
		so.setUniqIDMaquina("");
		assertThrows(RuntimeException.class, () -> Tarefas.executar(Servico.GERAR_QRCODE));
	}
}
