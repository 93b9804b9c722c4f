/*
 * Shows a fixed help text in pages on a full-screen canvas: the constructor fills the shared Ui
 * state and builds the pages, paint clears and draws the current page, and key presses turn pages.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {
	static SpritePlayer icons;
	static DirectGraphics directGraphics;
	PagedText text;
	
	public MainCanvas() {
		this.setFullScreenMode(true);
		// Set before the centering calls below, which read these.
		Ui.screenWidth = this.getWidth();
		Ui.screenHeight = this.getHeight();
		Ui.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		icons = new SpritePlayer("/icons.bin", "/icons.png");
		String[] texts = {
			"Welcome! The story and the help of the game are shown here, a page at a time.",
			"",
			"Press 8 or down to turn to the next page, and 2 or up to turn back.",
			"",
			"An arrow under the text shows that another page follows, and an arrow above it that a page lies behind.",
			"",
			"Good luck!"
		};
		this.text = new PagedText(texts, 0, 0, 200, Ui.font.getHeight() + 2, 5, Ui.font);
		this.text.centerHorizontally();
		this.text.centerVertically();
		this.text.setStyle((byte)3, 16777215, 0, 1);
	}
	
	protected void paint(Graphics graphics) {
		// Refreshed each paint to wrap the current Graphics.
		directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setColor(2113632);
		// Clearing the whole screen first keeps lines of the previous page from showing through.
		graphics.fillRect(0, 0, Ui.screenWidth, Ui.screenHeight);
		this.text.paint(graphics);
	}
	
	protected void keyPressed(int keyCode) {
		this.text.movePage(keyCode);
		this.repaint();
	}
}
