/*
 * Backs an AWT BufferedImage with an int pixel array so that pixels drawn in software can be
 * painted through Graphics. initialize and initWithSize build the same setup: the array is wrapped
 * in a DataBufferInt with a 32-bit DirectColorModel that has red, green and blue masks and no
 * alpha, so writes to pixels appear in the image without a copy. Each draw method either paints
 * the image at a point, or clips to a rectangle, paints the image at the origin and restores the
 * earlier clip. host is passed as the image observer.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class BufferedSprite extends Plane {
	Component host;

	public final void drawClipped(Graphics g, int xPos, int yPos, int width, int height) {
		Shape clip = g.getClip();
		// clipRect intersects the rectangle with the existing clip, and the image is still drawn
		// at 0, 0, so the rectangle only picks which part of the image at the origin shows.
		// Restoring the saved Shape afterwards keeps the narrowed clip from affecting later
		// drawing on the same Graphics.
		g.clipRect(xPos, yPos, width, height);
		g.drawImage(image, 0, 0, host);
		g.setClip(clip);
	}

	@Override
	final void initialize(int width, int height, Component host, int grossFlag) {
		this.width = 1173338311 * width;
		this.height = 1051091967 * height;
		// One spare int is allocated past width times height, and the DataBufferInt is given the
		// full array length.
		this.pixels = new int[width * height + 1];
		DataBufferInt dataBuffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
		WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(-618821385 * this.width, this.height * -1438016513), dataBuffer, null);
		this.image = new BufferedImage(colorModel, raster, false, new Hashtable());
		this.host = host;
		this.flushPixels(1709537167);
	}

	@Override
	public final void render(Graphics g, int xPos, int yPos, int zero) {
		g.drawImage(this.image, xPos, yPos, this.host);
	}

	@Override
	public final void drawScaled(Graphics g, int xpos, int ypos, int width, int height, int noShadow) {
		Shape clip = g.getClip();
		g.clipRect(xpos, ypos, width, height);
		g.drawImage(this.image, 0, 0, this.host);
		g.setClip(clip);
	}

	public final void drawClipRect(Graphics g, int origX, int origY, int clipW, int clipH) {
		Shape clip = g.getClip();
		g.clipRect(origX, origY, clipW, clipH);
		g.drawImage(this.image, 0, 0, this.host);
		g.setClip(clip);
	}

	public final void drawAtPoint(Graphics g, int x, int y) {
		g.drawImage(this.image, x, y, this.host);
	}

	public final void drawAtOrigin(Graphics g, int x, int y) {
		g.drawImage(this.image, x, y, this.host);
	}

	BufferedSprite() {}

	/**
	 * Performs the same allocation and wiring as initialize, minus the extra int parameter.
	 */
	final void initWithSize(int width, int height, Component host) {
		this.width = 1173338311 * width;
		this.height = 1051091967 * height;
		this.pixels = new int[width * height + 1];
		DataBufferInt dataBuffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
		WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(-618821385 * this.width, this.height * -1438016513), dataBuffer, null);
		this.image = new BufferedImage(colorModel, raster, false, new Hashtable());
		this.host = host;
		this.flushPixels(1411912487);
	}

	public final void drawOffset(Graphics g, int xOff, int yOff) {
		g.drawImage(this.image, xOff, yOff, this.host);
	}

	public final void drawClippedRegion(Graphics g, int xPos, int yPos, int width, int height) {
		Shape clip = g.getClip();
		g.clipRect(xPos, yPos, width, height);
		g.drawImage(this.image, 0, 0, this.host);
		g.setClip(clip);
	}
}
