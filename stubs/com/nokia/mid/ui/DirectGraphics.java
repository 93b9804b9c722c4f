// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the call that
// the game makes. DirectUtils hands out one that draws with MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
