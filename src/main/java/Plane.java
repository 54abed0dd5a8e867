import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Pixel buffer that is drawn to an AWT component. The factory methods here
 * create {@link BufferedSprite} instances.
 */
public abstract class Plane
{
    int width;
    static final int PAD = 16;
    int height;
    Image image;
    static final int SCALE = 4;
    static int currentPlane;
    static final int BORDER = 4;
    public static Plane instance;
    public static final int ALPHA_KEY = 43;
    public static final int CODE_A = 227;
    static int cameraPitch;
    public static final int CODE_B = 219;
    public int[] pixels;

    public abstract void render(Graphics graphics, int x, int y, int code);

    /**
     * Creates and initializes a BufferedSprite of the given size.
     * @param width width in pixels
     * @param height height in pixels
     */
    public static Plane createSized(int width, int height, Component component)
    {
        // All four factories build a BufferedSprite and differ only in the int passed to
        // initialize.
        Plane plane = new BufferedSprite();
        plane.initialize(width, height, component, -754759386);
        return plane;
    }

    public abstract void drawScaled(Graphics graphics, int x, int y, int width, int height, int code);

    /**
     * Points the shared Graphics2 raster at this plane's pixels, so later drawing writes into this
     * buffer.
     */
    public final void flushPixels(int dummy)
    {
        Graphics2.setRaster(pixels, -618821385 * width, -1438016513 * height);
    }

    Plane()
    {
    }

    abstract void initialize(int width, int height, Component component, int dummy);

    /**
     * Creates and initializes a BufferedSprite of the given size.
     * @param width the width dimension
     * @param height the height dimension
     */
    public static Plane createScaled(int width, int height, Component component)
    {
        Plane plane = new BufferedSprite();
        plane.initialize(width, height, component, -768041515);
        return plane;
    }

    /**
     * Creates and initializes a BufferedSprite of the given size.
     * @param width the width dimension
     * @param height the height dimension
     */
    public static Plane createBuffered(int width, int height, Component component)
    {
        Plane plane = new BufferedSprite();
        plane.initialize(width, height, component, 532897226);
        return plane;
    }

    /**
     * Creates and initializes a BufferedSprite of the given size.
     * @param width the width dimension
     * @param height the height dimension
     */
    public static Plane createPlain(int width, int height, Component component)
    {
        Plane plane = new BufferedSprite();
        plane.initialize(width, height, component, -435960806);
        return plane;
    }

    public final void flushBuffer()
    {
        Graphics2.setRaster(pixels, -618821385 * width, -1438016513 * height);
    }

    public final void updateBuffer()
    {
        Graphics2.setRaster(pixels, -618821385 * width, -1438016513 * height);
    }

    public final void refreshPixels()
    {
        Graphics2.setRaster(pixels, -618821385 * width, -1438016513 * height);
    }

    public final void drawPixels()
    {
        Graphics2.setRaster(pixels, -618821385 * width, -1438016513 * height);
    }

    /**
     * Releases the loaded resources and clears the loaded flag.
     */
    static void clearCaches(int dummy)
    {
        // Returns early when nothing is loaded, so repeated calls do nothing.
        if (!ClientState.resourcesLoaded)
        {
            return;
        }

        // Dropping these static references lets the resources be collected once no other
        // references remain.
        ResourceHolder.background = null;
        ClientState.banner = null;
        Viewport.sprites = null;
        LayerStore.layers = null;
        Viewport.titleRight = null;
        EventState.highlight = null;
        PaletteStore.palette = null;
        GlyphStore.glyphs = null;
        EventState.shadow = null;
        IconStore.icons = null;
        ButtonStore.buttons = null;
        SpriteEffects.leftFrames = null;
        BackdropStore.backdrop = null;
        TileStore.tiles = null;
        ResourceHolder.foreground = null;
        PixelRegion.lookup = null;
        ClientState.overlay = null;
        SpriteEffects.rightFrames = null;
        ClientState.frame = null;
        MarkerStore.markers = null;
        // The load phase and layout are updated before the loaded flag is cleared; the flag is
        // cleared last.
        GameState.setMode(2, 2065629592);
        client.requestRedraw(true, -2134456563);
        ClientState.resourcesLoaded = false;
    }
}
