/*
 * Checks PagedText wrapping, page turning and centering, then Ui.drawText borders, then that line
 * alignment measures with the text's own font rather than Ui.font. Each test starts the headless
 * phone first, since Font and Image need it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PagedTextTest {
	@Test
	public void wrapsParagraphsIntoPagesAndTurnsThem() throws Exception {
		Phone.start();
		Font font = Font.getDefaultFont();
		// The width fits "ab ab" exactly, so no line holds three words.
		int width = font.stringWidth("ab ab");
		PagedText text = new PagedText(new String[] {"ab ab ab ab ab ab ab", "", "abababababab ab"}, 0, 0, width, 10, 3, font);
		assertArrayEquals(new String[] {"ab ab", "ab ab", "ab ab", "ab", "", "abababababab", "ab"}, text.lines);
		// Seven lines at three a page give three pages, the last holding one line.
		assertEquals(3, text.pageCount);
		
		// On the first page, -1 leaves the index at 0.
		text.movePage(-1);
		assertEquals(0, text.pageIndex);
		text.movePage(-2);
		text.movePage(56);
		text.movePage(56);
		assertEquals(2, text.pageIndex);
		assertTrue(text.isLastPage());
		text.movePage(50);
		assertEquals(1, text.pageIndex);
		assertFalse(text.isLastPage());
		text.movePage(-1);
		text.movePage(-1);
		assertEquals(0, text.pageIndex);
		
		Ui.screenWidth = 240;
		Ui.screenHeight = 320;
		text.centerHorizontally();
		text.centerVertically();
		// Subtraction binds tighter than the shift, so this is (240 - width) >> 1.
		assertEquals(240 - width >> 1, text.x);
		// Three lines of height 10 make a 30-pixel page, and (320 - 30) / 2 = 145.
		assertEquals(145, text.y);
	}
	
	static boolean drawsColor(int borderColor, int color) {
		Image image = Image.createImage(40, 30);
		Ui.drawText(image.getGraphics(), "ab", 10, 10, 0, borderColor, 2);
		int[] rgb = new int[40 * 30];
		image.getRGB(rgb, 0, 40, 0, 0, 40, 30);
		for(int i = 0; i < rgb.length; ++i) {
			if((rgb[i] & 16777215) == color) {
				return true;
			}
		}
		return false;
	}
	
	@Test
	public void drawsBorderOnlyWhenItHasAColor() throws Exception {
		Phone.start();
		assertTrue(drawsColor(16711680, 16711680));
		assertFalse(drawsColor(-1, 16711680));
		// With no border the black text itself is still drawn.
		assertTrue(drawsColor(-1, 0));
	}
	
	static int[] paintLine(PagedText text) {
		Image image = Image.createImage(100, 20);
		text.paint(image.getGraphics());
		int[] rgb = new int[100 * 20];
		image.getRGB(rgb, 0, 100, 0, 0, 100, 20);
		return rgb;
	}
	
	static PagedText line(Font font, int x, byte alignment) {
		PagedText text = new PagedText("ab", x, 0, 100, 10, 1, font);
		text.setStyle(alignment, 0, -1, 0);
		return text;
	}
	
	@Test
	public void alignsLinesByTheirOwnFont() throws Exception {
		Phone.start();
		Font small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Ui.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// Ui.font is set to a different font, so matching images show that right (1) and center
		// (3) alignment measure with the small font passed in.
		assertArrayEquals(paintLine(line(small, 100 - small.stringWidth("ab"), (byte)0)), paintLine(line(small, 0, (byte)1)));
		assertArrayEquals(paintLine(line(small, 100 - small.stringWidth("ab") >> 1, (byte)0)), paintLine(line(small, 0, (byte)3)));
	}
}
