/*
 * Parses a binary sprite description and draws its frames from one sheet image. load fills
 * pieceRects (x, y, width, height as unsigned bytes), framePieces (4-byte entries of rectangle
 * index, mirror flags and signed x and y offsets) and per-sequence frame/duration pairs, flags and
 * offsets. drawFrame and drawFrameAt place each piece relative to a point, combine the caller's
 * mirroring with the piece's own, and pass the result through orientation to drawRegion, which
 * blits through a clip using DirectGraphics for mirrored cases. image, imageWidth and imageHeight
 * must be set before drawing.
 */
import com.nokia.mid.ui.DirectGraphics;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
	int sheetWidth;
	byte[][] sequenceFrames;
	byte[] sequenceLengths;
	short[] sequenceOffsets;
	byte[] sequenceFlags;
	public byte[][] framePieces;
	short[] pieceRects;
	public Image image;
	public int imageWidth;
	public int imageHeight;
	
	public final void load(DataInputStream stream) throws Exception {
		// The first header short is read and discarded; the second is kept as sheetWidth.
		stream.readUnsignedShort();
		this.sheetWidth = stream.readUnsignedShort();
		int rectCount = stream.readUnsignedShort();
		this.pieceRects = new short[rectCount * 4];

		for(int i = 0; i < rectCount; ++i) {
			this.pieceRects[4 * i] = (short)(stream.readByte() & 255);
			this.pieceRects[4 * i + 1] = (short)(stream.readByte() & 255);
			this.pieceRects[4 * i + 2] = (short)(stream.readByte() & 255);
			this.pieceRects[4 * i + 3] = (short)(stream.readByte() & 255);
		}
		
		int frameCount = stream.readUnsignedShort();
		this.framePieces = new byte[frameCount][];

		for(int i = 0; i < frameCount; ++i) {
			// Per frame, a leading byte and two 4-byte blocks after the piece list are read only
			// to advance the stream.
			stream.readUnsignedByte();
			int pieceCount = stream.readUnsignedByte();
			this.framePieces[i] = StreamUtil.readBytes(stream, pieceCount * 4);
			StreamUtil.readBytes(stream, 4);
			StreamUtil.readBytes(stream, 4);
		}
		
		int sequenceCount = stream.readUnsignedShort();
		this.sequenceLengths = new byte[sequenceCount];
		this.sequenceFrames = new byte[sequenceCount][];
		this.sequenceFlags = new byte[sequenceCount];
		this.sequenceOffsets = new short[sequenceCount * 4];

		for(int i = 0; i < sequenceCount; ++i) {
			int recordSize = stream.readUnsignedByte();
			int frames = stream.readUnsignedByte();
			// The count is stored as a signed byte, so a sequence needs at most 127 frames for the
			// loops over sequenceLengths to run.
			this.sequenceLengths[i] = (byte)frames;
			this.sequenceFrames[i] = StreamUtil.readBytes(stream, frames * 2);
			this.sequenceFlags[i] = (byte)stream.readUnsignedByte();
			// Whatever remains of the record is a list of 16-bit offsets
			int offsetCount = (recordSize - 1 - frames * 2 - 1) / 2;

			for(int k = 0; k < offsetCount; ++k) {
				this.sequenceOffsets[(i << 2) + k] = stream.readShort();
			}
		}

	}
	
	public final int getFrameId(int sequence, int frame) {
		if(sequence >= 0 && sequence < this.sequenceLengths.length && frame >= 0 && frame < this.sequenceLengths[sequence]) {
			// Frame ids sit at even positions and are read unsigned; an out-of-range sequence or
			// frame gives -1 instead of throwing.
			return this.sequenceFrames[sequence][frame << 1] & 255;
		} else {
			return -1;
		}
	}

	public final int[] getFrameBounds(int frame) {
		int[] bounds = new int[2];
		byte[] pieces = this.framePieces[frame];
		int left = 0;
		int right = 0;
		
		for(int p = 0; p < pieces.length; p += 4) {
			int rect = (255 & pieces[p]) << 2;
			short width = this.pieceRects[rect + 2];
			// Uses the absolute x offset, so a piece at -6 counts as starting at 6; a frame with
			// no pieces yields 0 and 0.
			int pieceX = Math.abs(pieces[p + 2]);
			if(p == 0) {
				left = pieceX;
				right = pieceX + width;
			} else {
				if(left > pieceX) {
					left = pieceX;
				}
				
				if(right < pieceX + width) {
					right = pieceX + width;
				}
			}
		}
		
		bounds[0] = left;
		bounds[1] = right;
		return bounds;
	}
	
	public final void drawFrameAt(Graphics graphics, int x, int y, boolean flipX, boolean flipY, int frame, int boundsLeft, int boundsWidth, int boundsHalfWidth) {
		byte[] pieces = this.framePieces[frame];

		for(int p = 0; p < pieces.length; p += 4) {
			int rect = (255 & pieces[p]) << 2;
			int pieceFlags = 255 & pieces[p + 1];
			short srcX = this.pieceRects[rect + 0];
			short srcY = this.pieceRects[rect + 1];
			short width = this.pieceRects[rect + 2];
			short height = this.pieceRects[rect + 3];
			boolean pieceFlipX = flipX ^ (pieceFlags & 1) != 0;
			boolean pieceFlipY = flipY ^ (pieceFlags & 2) != 0;
			int pieceX;
			if(flipX) {
				pieceX = x - pieces[p + 2];
			} else {
				pieceX = x + pieces[p + 2];
			}

			int pieceY;
			if(flipY) {
				pieceY = y - pieces[p + 3];
			} else {
				pieceY = y + pieces[p + 3];
			}

			pieceX -= pieceFlipX?width:0;
			pieceY -= pieceFlipY?height:0;
			// The horizontal mirror is inverted relative to drawFrame, and the piece is drawn at
			// mirroredX while the visibility test below still uses pieceX.
			int transform = orientation(!pieceFlipX, pieceFlipY);
			// Mirrors the piece inside the bounds of the whole sequence
			int mirroredX = boundsWidth - (pieceX + width) + boundsLeft + x - boundsHalfWidth + x - 17;
			// Pieces whose box lies wholly outside 0..240 horizontally or 0..320 vertically are
			// skipped.
			if(pieceY <= 320 && pieceY + height >= 0 && pieceX <= 240 && pieceX + width >= 0) {
				this.drawPiece(graphics, this.sheetWidth, 0, srcX, srcY, width, height, transform, mirroredX, pieceY);
			}
		}
	}
	
	public final void drawFrame(Graphics graphics, int x, int y, boolean flipX, boolean flipY, int frame) {
		byte[] pieces = this.framePieces[frame];

		for(int p = 0; p < pieces.length; p += 4) {
			int rect = (255 & pieces[p]) << 2;
			int pieceFlags = pieces[p + 1] & 255;
			short srcX = this.pieceRects[rect + 0];
			short srcY = this.pieceRects[rect + 1];
			short width = this.pieceRects[rect + 2];
			short height = this.pieceRects[rect + 3];
			boolean pieceFlipX = flipX ^ (pieceFlags & 1) != 0;
			boolean pieceFlipY = flipY ^ (pieceFlags & 2) != 0;
			int pieceX;
			if(flipX) {
				pieceX = x - pieces[p + 2];
			} else {
				pieceX = x + pieces[p + 2];
			}

			int pieceY;
			if(flipY) {
				pieceY = y - pieces[p + 3];
			} else {
				pieceY = y + pieces[p + 3];
			}

			// Moves a mirrored piece left by its width so its far edge lands at the offset: x 100,
			// offset 10, width 16, mirrored frame and unmirrored piece gives 100 - 10 - 16 = 74.
			pieceX -= pieceFlipX?width:0;
			pieceY -= pieceFlipY?height:0;
			int transform = orientation(pieceFlipX, pieceFlipY);

			if(pieceY <= 320 && pieceY + height >= 0 && pieceX <= 240 && pieceX + width >= 0) {
				this.drawPiece(graphics, this.sheetWidth, 0, srcX, srcY, width, height, transform, pieceX, pieceY);
			}
		}

	}
	
	// Maps the two mirror flags to the transform code used by drawRegion
	private static int orientation(boolean mirrorX, boolean mirrorY) {
		// Codes match the cases in drawRegion: 2 is horizontal, 1 vertical, 3 both.
		if(!mirrorX && !mirrorY) {
			return 0;
		}
		if(mirrorX && !mirrorY) {
			return 2;
		}
		if(!mirrorX && mirrorY) {
			return 1;
		}
		return 3;
	}
	
	private void drawPiece(Graphics graphics, int sheetWidth, int reserved, int srcX, int srcY, int width, int height, int transform, int x, int y) {
		this.drawRegion(graphics, srcX, srcY, width, height, transform, x, y);
	}
	
	private void drawRegion(Graphics graphics, int srcX, int srcY, int width, int height, int transform, int x, int y) {
		DirectGraphics directGraphics = MainCanvas.directGraphics;
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		// The clip limits drawing to the target rectangle so only the chosen part of the whole
		// image appears; the saved clip is restored at the end so later drawing is not confined to
		// it.
		graphics.setClip(x, y, width, height);
		int fullWidth = 0;
		int fullHeight = 0;
		// For mirrored draws the source rectangle is measured from the far edge of the flipped
		// image: with imageWidth 128, srcX 16 and piece width 32 it starts at 80, so the image is
		// drawn at x - 80.
		if(transform != 0) {
			fullWidth = this.imageWidth;
			fullHeight = this.imageHeight;
		}

		switch(transform) {
		case 0:
			graphics.drawImage(this.image, x - srcX, y - srcY, 0);
			break;
		case 1:
			directGraphics.drawImage(this.image, x - srcX, y - (fullHeight - srcY - height), 0, DirectGraphics.FLIP_VERTICAL);
			break;
		case 2:
			directGraphics.drawImage(this.image, x - (fullWidth - srcX - width), y - srcY, 0, DirectGraphics.FLIP_HORIZONTAL);
			break;
		case 3:
			directGraphics.drawImage(this.image, x - (fullWidth - srcX - width), y - (fullHeight - srcY - height), 0, DirectGraphics.ROTATE_180);
			break;
		default:
			break;
		}

		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
