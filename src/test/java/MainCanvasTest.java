/*
 * Paints the help canvas on a 240 x 320 image and checks pixels just below and above the text on
 * pages one and two.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MainCanvasTest {
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so colors compare as plain RGB.
		return rgb[0] & 16777215;
	}
	
	@Test
	public void showsFirstPageAndTurnsWithKey8() throws Exception {
		Phone.start();
		MainCanvas canvas = new MainCanvas();
		PagedText text = canvas.text;
		Image screen = Image.createImage(240, 320);
		canvas.paint(screen.getGraphics());
		int bottom = text.y + text.lineHeight * text.linesPerPage;
		assertEquals(0, text.pageIndex);
		assertEquals(16763904, pixel(screen, 120, bottom + 4));
		assertEquals(2113632, pixel(screen, 120, bottom - 4));
		
		// Key code 56 is the 8 key, which turns to the next page.
		canvas.keyPressed(56);
		canvas.paint(screen.getGraphics());
		assertEquals(1, text.pageIndex);
		assertEquals(16763904, pixel(screen, 120, bottom + 4));
		assertEquals(52479, pixel(screen, 120, bottom - 4));
	}
}
