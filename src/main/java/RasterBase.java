/**
 * A bitmap font drawn into the Graphics2 raster. metrics holds the advance of each of the 256
 * characters, then the ascent; glyph c is widths[c] x heights[c] bytes, non-zero where it is
 * inked, placed at offsetsX[c], offsetsY[c] from the pen.
 */
public abstract class RasterBase extends Graphics2 {
	byte[] metrics;
	int[] offsetsX;
	int[] offsetsY;
	int[] widths;
	int[] heights;
	int[] palette;
	byte[][] glyphs;

	RasterBase(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
		this.metrics = metrics;
		this.offsetsX = offsetsX;
		this.offsetsY = offsetsY;
		this.widths = widths;
		this.heights = heights;
		this.palette = palette;
		this.glyphs = glyphs;
	}

	/**
	 * A font of metrics alone, which has no glyphs to draw.
	 */
	RasterBase(byte[] metrics) {
		this.metrics = metrics;
	}

	abstract void drawSpriteClipped(byte[] glyph, int x, int y, int w, int h, int colour);

	abstract void drawSpriteClippedMasked(byte[] glyph, int x, int y, int w, int h, int colour, int alpha);

	/**
	 * Writes colour into w pixels per row wherever the glyph byte is non-zero, for h rows, then
	 * skips destStep and srcStep to the next row.
	 */
	static void copyRows(int[] dest, byte[] glyph, int colour, int srcIndex, int destIndex, int w, int h, int destStep, int srcStep) {
		// Rows are w wide in both buffers; the steps then skip whatever lies past w in each.
		for (int row = 0; row < h; row++) {
			for (int column = 0; column < w; column++) {
				// The source index moves on for every glyph byte, inked or not, so source and
				// destination stay in step.
				if (glyph[srcIndex++] != 0) {
					dest[destIndex] = colour;
				}
				destIndex++;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * As copyRows, but blends colour over the raster at alpha out of 256.
	 */
	static void copyRowsMasked(int[] dest, byte[] glyph, int colour, int srcIndex, int destIndex, int w, int h, int destStep, int srcStep, int alpha) {
		// The two weights add up to 256, so the shift by 8 below gives a plain mix of the two
		// colours.
		int inverse = 256 - alpha;
		for (int row = 0; row < h; row++) {
			for (int column = 0; column < w; column++) {
				if (glyph[srcIndex++] != 0) {
					int background = dest[destIndex];
					// Red and blue share one multiply and green takes another; each product stays
					// in its own 16-bit lane. Example: colour 0xff0000 over 0x0000ff at alpha 128
					// gives 0x7f007f.
					dest[destIndex] = ((colour & 0xff00ff) * alpha + (background & 0xff00ff) * inverse & 0xff00ff00)
							+ ((colour & 0xff00) * alpha + (background & 0xff00) * inverse & 0xff0000) >> 8;
				}
				destIndex++;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * Draws text with its baseline at y. A <col=rrggbb> tag changes the colour until </col>.
	 * A shadow other than -1 is drawn first, one pixel down and right.
	 */
	void drawText(String text, int x, int y, int colour, int shadow) {
		// A font built from metrics alone draws nothing, and the pen does not move.
		if (glyphs == null) {
			return;
		}
		int current = colour;
		// Moves y from the baseline up to the top of the glyph box by the ascent, the byte after
		// the 256 advances.
		y -= metrics[256] & 0xff;
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			if (ch == '<') {
				// A '<' with no later '>' is not a tag and is drawn as a character.
				int end = text.indexOf('>', index);
				if (end > index) {
					String tag = text.substring(index + 1, end);
					if (tag.startsWith("col=")) {
						// The value is hex; a malformed one throws NumberFormatException. Tags
						// other than col and /col are skipped without effect.
						current = Integer.parseInt(tag.substring(4), 16);
					} else if (tag.equals("/col")) {
						current = colour;
					}
					index = end;
					continue;
				}
			}
			// Characters above 255 use their low byte, so U+0141 draws glyph 0x41.
			int c = ch & 0xff;
			if (c < glyphs.length && glyphs[c] != null && widths[c] > 0) {
				if (shadow != -1) {
					drawSpriteClipped(glyphs[c], x + offsetsX[c] + 1, y + offsetsY[c] + 1, widths[c], heights[c], shadow);
				}
				drawSpriteClipped(glyphs[c], x + offsetsX[c], y + offsetsY[c], widths[c], heights[c], current);
			}
			// The pen advances even for a character that has no glyph.
			x += metrics[c] & 0xff;
		}
	}
}
