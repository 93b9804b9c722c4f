/*
 * Shows one canvas; startApp reuses it after a pause, so the page reached is kept.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMIDlet extends MIDlet {
	MainCanvas canvas;
	
	protected void startApp() {
		if(this.canvas == null) {
			this.canvas = new MainCanvas();
		}
		
		Display.getDisplay(this).setCurrent(this.canvas);
	}
	
	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
	}
}
