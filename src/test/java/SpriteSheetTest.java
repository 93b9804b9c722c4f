import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectUtils;

import org.junit.Test;

public class SpriteSheetTest {
	// Two rects; frame 0 has pieces at x 3 and 10, frame 1 one piece at x 0; sequence 0 plays
	// frames 1, 0 and carries one offset
	static byte[] sheetData() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		out.writeShort(64);
		out.writeShort(2);
		out.write(new byte[] {0, 0, 8, 8, 8, 0, 20, 4});
		out.writeShort(2);
		out.write(new byte[] {0, 2, 0, 0, 3, 0, 1, 0, 10, 2});
		out.write(new byte[8]);
		out.write(new byte[] {0, 1, 1, 0, 0, 0});
		out.write(new byte[8]);
		out.writeShort(1);
		out.write(new byte[] {8, 2, 1, 5, 0, 7, 1});
		out.writeShort(-9);
		return bytes.toByteArray();
	}
	
	@Test
	public void loadsRectsFramesAndSequences() throws Exception {
		SpriteSheet sheet = new SpriteSheet();
		// A stream that hands over one byte a read, as a phone's resource stream may
		sheet.load(new DataInputStream(new FilterInputStream(new ByteArrayInputStream(sheetData())) {
			public int read(byte[] bytes, int offset, int length) throws IOException {
				return super.read(bytes, offset, Math.min(length, 1));
			}
		}));
		assertEquals(64, sheet.sheetWidth);
		assertEquals(1, sheet.getFrameId(0, 0));
		assertEquals(0, sheet.getFrameId(0, 1));
		// A frame or sequence index out of range gives -1 rather than throwing.
		assertEquals(-1, sheet.getFrameId(0, 2));
		assertEquals(-1, sheet.getFrameId(1, 0));
		assertEquals(-1, sheet.getFrameId(-1, 0));
		// Bounds are the leftmost and rightmost x covered by the frame's pieces.
		assertArrayEquals(new int[] {3, 30}, sheet.getFrameBounds(0));
		assertArrayEquals(new int[] {0, 20}, sheet.getFrameBounds(1));
		assertEquals(1, sheet.sequenceFlags[0]);
		// The offset was written as a signed short, so it reads back negative.
		assertEquals(-9, sheet.sequenceOffsets[0]);
	}
	
	@Test
	public void drawsFlippedPieceMirroredAndSkipsPieceOffScreen() throws Exception {
		Phone.start();
		// Building the canvas loads MainCanvas.icons and sets Ui.screenWidth to 240.
		new MainCanvas();
		// Wider than the 240 pixel screen, so a piece drawn past the screen edge would still show
		// here; its absence proves the skip.
		Image screen = Image.createImage(260, 8);
		Graphics graphics = screen.getGraphics();
		// Pointed at this image before drawing, as paint would do.
		MainCanvas.directGraphics = DirectUtils.getDirectGraphics(graphics);
		// Sequence 1, frame 1: the red | green piece, flipped by its flags, and a red piece
		// at 244, wholly right of the screen
		MainCanvas.icons.draw(graphics, 244, 0, 1, 1);
		// Flipped, green lands left of red.
		assertEquals(65280, MainCanvasTest.pixel(screen, 230, 4));
		assertEquals(16711680, MainCanvasTest.pixel(screen, 240, 4));
		// Stays white: the piece at 244 is skipped, not clipped.
		assertEquals(16777215, MainCanvasTest.pixel(screen, 248, 4));
		assertEquals(16777215, MainCanvasTest.pixel(screen, 226, 4));
	}
}
