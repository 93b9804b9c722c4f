/*
 * Wraps a SpriteSheet loaded from a resource stream plus an image and plays its sequences frame by
 * frame. Each draw call shows the current frame and counts a tick; once the count reaches the
 * duration byte stored after the frame id in sequenceFrames, frameIndex advances and wraps to 0.
 * setSequence switches animation and resets that state, and flipFlags[0] mirrors every draw
 * horizontally. Loading errors are only printed, leaving the sheet partly filled.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpritePlayer {
	public SpriteSheet spriteSheet;
	int sequenceIndex;
	int frameIndex;
	int frameTick;
	byte elapsedTicks;
	int sequenceBase;
	int frameId;
	int offsetX;
	boolean[] flipFlags;
	int loopCount;
	short[] sequenceBounds;
	
	public SpritePlayer(String dataPath, String imagePath) {
		// Starting at -1 keeps the loop count from ever reaching 0, since it is only decremented
		// while nonzero.
		this.loopCount = -1;
		this.flipFlags = new boolean[4];

		try {
			this.spriteSheet = new SpriteSheet();
			// The resource is looked up through the String class, so an absolute path starting
			// with '/' is needed to find it.
			DataInputStream stream = new DataInputStream(dataPath.getClass().getResourceAsStream(dataPath));
			this.spriteSheet.load(stream);
			stream.close();
			this.spriteSheet.image = Image.createImage(imagePath);
			this.spriteSheet.imageWidth = this.spriteSheet.image.getWidth();
			this.spriteSheet.imageHeight = this.spriteSheet.image.getHeight();
			this.resetTiming(0);
			this.computeBounds();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public SpritePlayer(String dataPath, Image image) {
		this.loopCount = -1;
		this.flipFlags = new boolean[4];
		
		try {
			this.spriteSheet = new SpriteSheet();
			DataInputStream stream = new DataInputStream(dataPath.getClass().getResourceAsStream(dataPath));
			this.spriteSheet.load(stream);
			stream.close();
			this.spriteSheet.image = image;
			this.spriteSheet.imageWidth = this.spriteSheet.image.getWidth();
			this.spriteSheet.imageHeight = this.spriteSheet.image.getHeight();
			this.resetTiming(0);
			this.computeBounds();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Stores per sequence: left edge, width and half width over all its frames
	private void computeBounds() {
		int offset = 0;
		// Three shorts per sequence: for frames spanning 2..20 and 0..18 this stores left 0, width
		// 20 and half width 10. A sequence with no frames reuses the previous sequence's left and
		// right.
		this.sequenceBounds = new short[this.spriteSheet.sequenceLengths.length * 3];
		int left = 0;
		int right = 0;
		
		for(int sequence = 0; sequence < this.spriteSheet.sequenceLengths.length; ++sequence) {
			for(int frame = 0; frame < this.spriteSheet.sequenceLengths[sequence]; ++frame) {
				int[] bounds = this.spriteSheet.getFrameBounds(this.spriteSheet.getFrameId(sequence, frame));
				if(frame == 0) {
					left = bounds[0];
					right = bounds[1];
				} else {
					if(left > bounds[0]) {
						left = bounds[0];
					}
					
					if(right < bounds[1]) {
						right = bounds[1];
					}
				}
			}

			this.sequenceBounds[offset + 0] = (short)left;
			this.sequenceBounds[offset + 1] = (short)(right - left);
			this.sequenceBounds[offset + 2] = (short)(this.sequenceBounds[offset + 1] >> 1);
			offset += 3;
		}
	}
	
	public final void releaseImage() {
		this.spriteSheet.image = null;
	}
	
	private void resetTiming(int base) {
		this.sequenceBase = base;
		this.frameTick = 0;
	}
	
	final void setSequence(int sequence) {
		// Requesting the current sequence is ignored, so its frame and tick state are not reset.
		if(sequence == this.sequenceIndex) {
			return;
		}
		
		// A count of 1 is consumed by the first draw at frame 0, so drawAnimatedBounded reports
		// finished from its first call onward.
		this.loopCount = 1;
		this.sequenceIndex = sequence;
		this.frameIndex = 0;
		this.elapsedTicks = 0;
		this.frameId = this.spriteSheet.getFrameId(this.sequenceIndex, this.frameIndex);
		this.updateOffset();
	}
	
	private void updateOffset() {
		try {
			// Bit 0 of the sequence flags selects the first of the sequence's four offset slots,
			// negated when the sprite is mirrored.
			if((this.spriteSheet.sequenceFlags[this.sequenceIndex] & 1) != 0) {
				this.offsetX = this.spriteSheet.sequenceOffsets[this.sequenceIndex << 2];
				if(this.flipFlags[0]) {
					this.offsetX = -this.offsetX;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void draw(Graphics graphics, int x, int y, int frame) {
		this.spriteSheet.drawFrame(graphics, x, y, this.flipFlags[0], false, frame);
	}
	
	public final void draw(Graphics graphics, int x, int y, int sequence, int frame) {
		this.draw(graphics, x, y, this.spriteSheet.getFrameId(sequence, frame));
	}
	
	// Returns true when the sequence has wrapped around to its first frame
	public final boolean drawAnimated(Graphics graphics, int x, int y) {
		boolean finished = false;
		// Decrements on every call made while frame 0 is showing, so a first frame lasting 3 ticks
		// lowers it by 3.
		if(this.frameIndex == 0 && this.loopCount != 0) {
			--this.loopCount;
		}
		
		try {
			this.spriteSheet.drawFrame(graphics, x, y, this.flipFlags[0], false, this.frameId);
			++this.elapsedTicks;
			// Durations are bytes at odd positions; with a duration of 3 the frame is drawn on
			// three calls and the third call moves to the next frame.
			if(this.elapsedTicks < this.spriteSheet.sequenceFrames[this.sequenceIndex][(this.frameIndex << 1) + 1]) {
				return false;
			}
			
			++this.frameIndex;
			if(this.frameIndex > this.spriteSheet.sequenceLengths[this.sequenceIndex] - 1) {
				this.frameIndex = 0;
				finished = true;
			}
			
			this.frameId = this.spriteSheet.getFrameId(this.sequenceIndex, this.frameIndex);
			this.elapsedTicks = 0;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return finished;
	}
	
	public final boolean drawAnimatedBounded(Graphics graphics, int x, int y) {
		boolean finished = false;
		if(this.frameIndex == 0 && this.loopCount != 0) {
			--this.loopCount;
		}
		
		// Unlike drawAnimated, the result here comes from the loop count rather than from wrapping
		// to frame 0.
		if(this.loopCount == 0) {
			finished = true;
		}
		
		// Selects this sequence's left, width and half width as stored by computeBounds.
		int boundsOffset = this.sequenceIndex * 3;
		
		try {
			this.spriteSheet.drawFrameAt(graphics, x, y, this.flipFlags[0], false, this.frameId, this.sequenceBounds[boundsOffset], this.sequenceBounds[boundsOffset + 1], this.sequenceBounds[boundsOffset + 2]);
			++this.elapsedTicks;
			if(this.elapsedTicks < this.spriteSheet.sequenceFrames[this.sequenceIndex][(this.frameIndex << 1) + 1]) {
				return false;
			}
			
			++this.frameIndex;
			if(this.frameIndex > this.spriteSheet.sequenceLengths[this.sequenceIndex] - 1) {
				this.frameIndex = 0;
			}
			
			this.frameId = this.spriteSheet.getFrameId(this.sequenceIndex, this.frameIndex);
			this.elapsedTicks = 0;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return finished;
	}
}
