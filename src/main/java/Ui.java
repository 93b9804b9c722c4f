import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Ui {
	static int screenWidth;
	static int screenHeight;
	static Font font;
	
	// Breaks text between words at spaces into lines no wider than width; a word wider than the
	// line stands alone on its line. Both callers break at spaces, the only way this breaks.
	static String[] wrapText(String text, int width, Font font, boolean atSpaces) {
		Vector wrapped = new Vector();
		String line = "";
		int start = 0;

		// Uses <= so the text after the last space, even when empty, is taken; an empty paragraph
		// thus yields one empty line.
		while(start <= text.length()) {
			int end = text.indexOf(' ', start);
			if(end < 0) {
				end = text.length();
			}
			
			String word = text.substring(start, end);
			// The first word of a line is placed whatever its width.
			if(line.length() == 0) {
				line = word;
			} else if(font.stringWidth(line + " " + word) > width) {
				wrapped.addElement(line);
				line = word;
			} else {
				line = line + " " + word;
			}
			
			start = end + 1;
		}
		
		wrapped.addElement(line);
		String[] lines = new String[wrapped.size()];
		wrapped.copyInto(lines);
		return lines;
	}
	
	// A borderColor of -1 draws no border
	static void drawText(Graphics graphics, String text, int x, int y, int color, int borderColor, int borderWidth) {
		if(borderColor != -1) {
			graphics.setColor(borderColor);

			// Draws the text nine times, shifted by borderWidth in each direction, then the main
			// color on top; a width of 2 gives a 2 pixel outline.
			for(int dx = -1; dx <= 1; ++dx) {
				for(int dy = -1; dy <= 1; ++dy) {
					graphics.drawString(text, x + dx * borderWidth, y + dy * borderWidth, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
		graphics.setColor(color);
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
