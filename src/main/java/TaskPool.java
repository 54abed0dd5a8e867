/* TaskPool - a bitmap font's glyphs drawn in one colour
 *
 * Every method trims the requested rectangle to the clip bounds
 * (clipLeft, clipTop, clipRight, clipBottom) before copying the
 * remaining rows into the pixel buffer.
 */

public final class TaskPool extends RasterBase {
	
    /**
     * Hands all the per-glyph arrays to the RasterBase constructor; nothing else is set here.
     */
    public TaskPool
    (byte[] metrics, int[] offsetsX, int[] offsetsY,
	 int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
	super(metrics, offsetsX, offsetsY, widths, heights, palette, glyphs);
    }

    /**
     * Delegates to the RasterBase constructor that takes only the metrics bytes.
     */
    public TaskPool(byte[] metrics) {
	super(metrics);
    }

    @Override
    final void drawSpriteClipped(byte[] data, int x, int y, int w, int h,
				 int rowStride) {
	// position is the row-major index of the top-left pixel, with stride pixels per destination
	// row. srcStride starts as the destination pixels to skip after each row of w drawn pixels.
	int position = x + y * stride;
	int srcStride = stride - w;
	int srcStart = 0;
	int srcTrim = 0;
	// Top trim drops the first i rows. The source start moves i rows of w bytes and the
	// destination start moves i rows of stride. For example, y = -3, clipTop = 0 and w = 10 give h
	// reduced by 3, srcStart 30 and position 3 * stride.
	if (y < clipTop) {
	    int i = clipTop - y;
	    h -= i;
	    y = clipTop;
	    srcStart += i * w;
	    position += i * stride;
	}
	// Bottom trim only shortens h, because the start is unchanged. It runs after the top trim, so
	// it sees the updated y and h.
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	// Left trim moves both starts right by i. It also widens both per-row skips, because each row
	// now draws i fewer pixels while the source row still holds them. For example, x = -4 with
	// clipLeft = 0 cuts w by 4 and adds 4 to srcStart, position, srcTrim and srcStride.
	if (x < clipLeft) {
	    int i = clipLeft - x;
	    w -= i;
	    x = clipLeft;
	    srcStart += i;
	    position += i;
	    srcTrim += i;
	    srcStride += i;
	}
	// Right trim leaves both starts alone and adds the cut pixels to both per-row skips.
	if (x + w > clipRight) {
	    int i = x + w - clipRight;
	    w -= i;
	    srcTrim += i;
	    srcStride += i;
	}
	// A glyph wholly outside the clip ends with w or h at or below zero, and then nothing is
	// copied.
	if (w > 0 && h > 0)
	    copyRows(pixels, data, rowStride, srcStart,
		     position, w, h, srcStride, srcTrim);
    }

    @Override
    final void drawSpriteClippedMasked
	(byte[] src, int x, int y, int w, int h, int dstPosition, int mask) {
	// Uses the same trim steps with other names. dstStride holds the destination start index and
	// extraWidth the destination skip per row. heightGap is the source start and srcRowGap the
	// source skip per row.
	int dstStride = x + y * stride;
	int extraWidth = stride - w;
	int srcRowGap = 0;
	int heightGap = 0;
	if (y < clipTop) {
	    int i = clipTop - y;
	    h -= i;
	    y = clipTop;
	    heightGap += i * w;
	    dstStride += i * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int i = clipLeft - x;
	    w -= i;
	    x = clipLeft;
	    heightGap += i;
	    dstStride += i;
	    srcRowGap += i;
	    extraWidth += i;
	}
	if (x + w > clipRight) {
	    int i = x + w - clipRight;
	    w -= i;
	    srcRowGap += i;
	    extraWidth += i;
	}
	// The dstPosition and mask arguments reach copyRowsMasked unchanged, beside the clipped
	// offsets.
	if (w > 0 && h > 0)
	    copyRowsMasked(pixels, src, dstPosition, heightGap, dstStride, w, h,
			   extraWidth, srcRowGap, mask);
    }

    /**
     * Clips the same way as drawSpriteClipped. color is passed to copyRows in the slot where
     * drawSpriteClipped passes rowStride.
     */
    final void drawSpriteClippedShadow(byte[] data, int src_x,
				       int src_y, int portal_width,
				       int portal_height, int color) {
	int position = src_x + src_y * stride;
	int srcStride = stride - portal_width;
	int srcTrim = 0;
	int srcStart = 0;
	if (src_y < clipTop) {
	    int dy = clipTop - src_y;
	    portal_height -= dy;
	    src_y = clipTop;
	    srcStart += dy * portal_width;
	    position += dy * stride;
	}
	if (src_y + portal_height > clipBottom)
	    portal_height -= (src_y + portal_height - clipBottom);
	if (src_x < clipLeft) {
	    int dx = clipLeft - src_x;
	    portal_width -= dx;
	    src_x = clipLeft;
	    srcStart += dx;
	    position += dx;
	    srcTrim += dx;
	    srcStride += dx;
	}
	if (src_x + portal_width > clipRight) {
	    int dw = src_x + portal_width - clipRight;
	    portal_width -= dw;
	    srcTrim += dw;
	    srcStride += dw;
	}
	if (portal_width > 0 && portal_height > 0)
	    copyRows(pixels, data, color, srcStart, position, portal_width, portal_height,
		     srcStride, srcTrim);
    }

    /**
     * itr carries the source start index through the trims, and rowGap is forwarded untouched.
     */
    final void drawSpriteClippedEdge(byte[] src, int x, int y, int w, int h,
				     int rowGap) {
	int dstStride = x + y * stride;
	int extraWidth = stride - w;
	int srcTrim = 0;
	int itr = 0;
	if (y < clipTop) {
	    int dy = clipTop - y;
	    h -= dy;
	    y = clipTop;
	    itr += dy * w;
	    dstStride += dy * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    itr += dx;
	    dstStride += dx;
	    srcTrim += dx;
	    extraWidth += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    srcTrim += dw;
	    extraWidth += dw;
	}
	if (w > 0)
	    copyRows(pixels, src, rowGap, itr, dstStride, w, h, extraWidth,
		     srcTrim);
    }

    /**
     * tint is forwarded to copyRows. hstart is the source start, hoffset the source skip per row
     * and stride_ the destination skip per row.
     */
    final void drawSpriteClippedTinted
	(byte[] data, int x, int y, int w, int h, int tint) {
	int position = x + y * stride;
	int stride_ = stride - w;
	int hoffset = 0;
	int hstart = 0;
	if (y < clipTop) {
	    int dy = clipTop - y;
	    h -= dy;
	    y = clipTop;
	    hstart += dy * w;
	    position += dy * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    hstart += dx;
	    position += dx;
	    hoffset += dx;
	    stride_ += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    hoffset += dw;
	    stride_ += dw;
	}
	if (w > 0 && h > 0)
	    copyRows(pixels, data, tint, hstart, position, w, h, stride_, hoffset);
    }

    /**
     * The clipping and the copyRows call match drawSpriteClipped step for step; only the variable
     * names differ.
     */
    final void drawSpriteClippedFlipped
	(byte[] data, int x, int y, int w, int h, int rowStride) {
	int dstStride = x + y * stride;
	int extraWidth = stride - w;
	int srcTrim = 0;
	int itr = 0;
	if (y < clipTop) {
	    int dy = clipTop - y;
	    h -= dy;
	    y = clipTop;
	    itr += dy * w;
	    dstStride += dy * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    itr += dx;
	    dstStride += dx;
	    srcTrim += dx;
	    extraWidth += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    srcTrim += dw;
	    extraWidth += dw;
	}
	if (w > 0 && h > 0)
	    copyRows(pixels, data, rowStride, itr, dstStride, w, h, extraWidth,
		     srcTrim);
    }

    /**
     * Clips like the others, then passes rowGap and mask on to copyRowsMasked.
     */
    final void drawSpriteClippedMaskedFlipped
	(byte[] src, int x, int y, int w, int h, int rowGap, int mask) {
	int dstStride = x + y * stride;
	int extraWidth = stride - w;
	int srcTrim = 0;
	int itr = 0;
	if (y < clipTop) {
	    int i = clipTop - y;
	    h -= i;
	    y = clipTop;
	    itr += i * w;
	    dstStride += i * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    itr += dx;
	    dstStride += dx;
	    srcTrim += dx;
	    extraWidth += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    srcTrim += dw;
	    extraWidth += dw;
	}
	if (w > 0 && h > 0)
	    copyRowsMasked(pixels, src, rowGap, itr, dstStride, w, h,
			   extraWidth, srcTrim, mask);
    }

    /**
     * alpha goes into copyRowsMasked's last slot, the one where drawSpriteClippedMaskedFlipped
     * passes mask.
     */
    final void drawSpriteClippedAlpha(byte[] src, int x, int y, int w, int h,
				      int rowGap, int alpha) {
	int dstStride = x + y * stride;
	int extraWidth = stride - w;
	int srcTrim = 0;
	int itr = 0;
	if (y < clipTop) {
	    int dy = clipTop - y;
	    h -= dy;
	    y = clipTop;
	    itr += dy * w;
	    dstStride += dy * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    itr += dx;
	    dstStride += dx;
	    srcTrim += dx;
	    extraWidth += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    srcTrim += dw;
	    extraWidth += dw;
	}
	if (w > 0 && h > 0)
	    copyRowsMasked(pixels, src, rowGap, itr, dstStride, w, h,
			   extraWidth, srcTrim, alpha);
    }

    /**
     * Clipping and call are the same as in drawSpriteClippedAlpha. dstPosition is the destination
     * start index.
     */
    final void drawSpriteClippedBlend(byte[] src, int x, int y, int w, int h,
				      int rowGap, int alpha) {
	int dstPosition = x + y * stride;
	int extraWidth = stride - w;
	int srcTrim = 0;
	int itr = 0;
	if (y < clipTop) {
	    int i = clipTop - y;
	    h -= i;
	    y = clipTop;
	    itr += i * w;
	    dstPosition += i * stride;
	}
	if (y + h > clipBottom)
	    h -= y + h - clipBottom;
	if (x < clipLeft) {
	    int dx = clipLeft - x;
	    w -= dx;
	    x = clipLeft;
	    itr += dx;
	    dstPosition += dx;
	    srcTrim += dx;
	    extraWidth += dx;
	}
	if (x + w > clipRight) {
	    int dw = x + w - clipRight;
	    w -= dw;
	    srcTrim += dw;
	    extraWidth += dw;
	}
	// Reached only when some part of the rectangle survives all four trims.
	if (w > 0 && h > 0)
	    copyRowsMasked(pixels, src, rowGap, itr, dstPosition, w, h, extraWidth, srcTrim,
			   alpha);
    }
}
