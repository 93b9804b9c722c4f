/*
 * Breaks text into lines with Ui.wrapText, groups them into pages of linesPerPage rows and paints
 * one page at a time. Both constructors set the metrics first, because wrapping reads width and
 * this.font, then fill lines and call computePages. movePage keeps pageIndex within
 * 0..pageCount-1, and paint reads it to pick rows and decide which page icons to show.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedText {
	String[] lines;
	int x;
	int y;
	int width;
	int lineHeight;
	int linesPerPage;
	int pageCount;
	int pageIndex;
	int color = 16777215;
	byte alignment;
	int borderColor = -1;
	int borderWidth = 0;
	Font font;
	int paintCount;
	
	public PagedText(String[] texts, int x, int y, int width, int lineHeight, int linesPerPage, Font font) {
		this.setMetrics(x, y, width, lineHeight, linesPerPage, font);
		Vector wrapped = new Vector();
		
		for(int i = 0; i < texts.length; ++i) {
			// Empty strings are kept as blank lines instead of being wrapped.
			if(texts[i].length() == 0) {
				wrapped.addElement(texts[i]);
			} else {
				// Long paragraphs are broken into lines that fit the box width
				String[] parts = Ui.wrapText(texts[i], width, this.font, true);

				for(int k = 0; k < parts.length; ++k) {
					wrapped.addElement(parts[k]);
				}
			}
		}
		
		this.lines = new String[wrapped.size()];
		wrapped.copyInto(this.lines);
		this.computePages();
	}
	
	public PagedText(String text, int x, int y, int width, int lineHeight, int linesPerPage, Font font) {
		this.setMetrics(x, y, width, lineHeight, linesPerPage, font);
		this.lines = Ui.wrapText(text, width, this.font, true);
		this.computePages();
	}
	
	private void setMetrics(int x, int y, int width, int lineHeight, int linesPerPage, Font font) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.lineHeight = lineHeight;
		this.linesPerPage = linesPerPage;
		this.font = font;
	}
	
	private void computePages() {
		// Rounds up: 7 lines at 3 per page gives 2 full pages plus 1 for the remainder, so 3.
		// linesPerPage must be nonzero or the division throws; no lines gives 0 pages.
		this.pageCount = this.lines.length / this.linesPerPage;
		if(this.lines.length % this.linesPerPage != 0) {
			++this.pageCount;
		}
		
		this.pageIndex = 0;
	}
	
	public final void setStyle(byte alignment, int color, int borderColor, int borderWidth) {
		this.alignment = alignment;
		this.color = color;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
	}
	
	/**
	 * Height of one page, or less when the text is shorter: 2 lines of height 12 with 5 per page
	 * gives 24.
	 */
	private int contentHeight() {
		return this.lines == null?0:(this.lines.length < this.linesPerPage?this.lineHeight * this.lines.length:this.lineHeight * this.linesPerPage);
	}
	
	public final void centerHorizontally() {
		// The subtraction happens before the shift, so this is (screenWidth - width) / 2 rounded
		// down.
		this.x = Ui.screenWidth - this.width >> 1;
	}
	
	public final void centerVertically() {
		this.y = Ui.screenHeight - this.contentHeight() >> 1;
	}
	
	// Accepts direction codes as well as the '2' / '8' key codes
	public final void movePage(int key) {
		// Math.abs makes negative codes act like positive ones; paging stops at the first and last
		// page rather than wrapping.
		switch(Math.abs(key)) {
		case 1:
		case Canvas.KEY_NUM2:
			if(this.pageIndex > 0) {
				--this.pageIndex;
			}
			break;
		case 2:
		case Canvas.KEY_NUM8:
			if(this.pageIndex < this.pageCount - 1) {
				++this.pageIndex;
			}
		}
	}
	
	public final boolean isLastPage() {
		// Also true when there are no pages, since pageCount - 1 is then -1.
		return this.pageIndex >= this.pageCount - 1;
	}
	
	public final void paint(Graphics graphics) {
		++this.paintCount;
		if(this.lines == null) {
			return;
		}
		
		graphics.setFont(this.font);

		for(int row = 0; row < this.linesPerPage; ++row) {
			int index = this.linesPerPage * this.pageIndex + row;
			if(index < this.lines.length) {
				int lineX;
				switch(this.alignment) {
				// Alignment 1 puts the line's right edge at x + width, 3 centers it, anything else
				// starts it at x.
				case 1:
					lineX = this.x + this.width - this.font.stringWidth(this.lines[index]);
					break;
				case 3:
					lineX = this.x + (this.width - this.font.stringWidth(this.lines[index]) >> 1);
					break;
				default:
					lineX = this.x;
				}
				
				Ui.drawText(graphics, this.lines[index], lineX, this.y + this.lineHeight * row, this.color, this.borderColor, this.borderWidth);
			}
		}
		
		int arrowY;
		// One icon sits just below the page when later pages exist, another just above its bottom
		// edge when earlier pages exist.
		if(this.pageIndex < this.pageCount - 1) {
			arrowY = this.y + this.lineHeight * this.linesPerPage + 2;
			MainCanvas.icons.draw(graphics, 112, arrowY, 1, 2);
		}
		
		if(this.pageIndex > 0) {
			arrowY = this.y + this.lineHeight * this.linesPerPage - 6;
			MainCanvas.icons.draw(graphics, 112, arrowY, 1, 3);
		}
	}
}
