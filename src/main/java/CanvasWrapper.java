/*
 * Canvas that hands every update and paint call to the component given at construction, so all
 * drawing happens in that component's own methods. The update-named variants call target.update
 * and the paint-named variants call target.paint, with the graphics unchanged.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Canvas that forwards its update and paint calls to a wrapped component.
 */
public final class CanvasWrapper extends Canvas
{
    public static final int WIDTH_HINT = 212;
    static final int BUFFER_SIZE = 512;
    /**
     * Receives each forwarded call; if it is null, every update or paint call throws
     * NullPointerException.
     */
    Component target;
    static final int MARGIN = 42;
    public static final int HEIGHT_HINT = 195;
    static final int VERSION = 1;

    @Override
    public final void update(Graphics graphics)
    {
        target.update(graphics);
    }

    CanvasWrapper(Component target)
    {
        this.target = target;
    }

    /**
     * Takes the six bits starting at bit 11, for example 10240 (5 × 2048) gives 5; byteIndex does
     * not change the result.
     */
    public static int extractBits(int value, int byteIndex)
    {
        return value >> 11 & 63;
    }

    public final void updateBuffered(Graphics graphics)
    {
        target.update(graphics);
    }

    public final void updateDirect(Graphics graphics)
    {
        target.update(graphics);
    }

    public final void paintBuffered(Graphics graphics)
    {
        target.paint(graphics);
    }

    public final void paintDirect(Graphics graphics)
    {
        target.paint(graphics);
    }

    @Override
    public final void paint(Graphics graphics)
    {
        target.paint(graphics);
    }
}
