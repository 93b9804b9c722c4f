// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the call and
// the manipulations that the game uses. DirectUtils hands out one that draws with MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
	int FLIP_HORIZONTAL = 8192;
	int FLIP_VERTICAL = 16384;
	int ROTATE_180 = 180;
	
	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
