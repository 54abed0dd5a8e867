import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Accumulates mouse wheel rotation from the components it listens on.
 */
public class MouseWheelTracker extends Stage implements MouseWheelListener
{
    int wheelDelta;

    public MouseWheelTracker()
    {
        wheelDelta = 0;
    }

    @Override
    public void removeFrom(Component component, byte dummy)
    {
        component.removeMouseWheelListener(this);
    }

    @Override
    public void addTo(Component component, int dummy)
    {
        component.addMouseWheelListener(this);
    }

    /**
     * Attach this tracker to a Component.
     * @param canvas AWT component to listen for wheel events on
     */
    public void attachToCanvas(Component canvas)
    {
        canvas.addMouseWheelListener(this);
    }

    /**
     * Detach this tracker from a Component.
     * @param component AWT component to stop listening on
     */
    public void detachFromCanvas(Component component)
    {
        component.removeMouseWheelListener(this);
    }

    /**
     * Synchronized with mouseWheelMoved so that rotation arriving between the read and the reset
     * is not lost. Returns the scaled total and starts again from zero.
     */
    @Override
    public synchronized int takeRotation(int dummy)
    {
        int delta = wheelDelta * 13652947;
        wheelDelta = 0;
        return delta;
    }

    public void attachWheel(Component component)
    {
        component.addMouseWheelListener(this);
    }

    public void detachWheel(Component component)
    {
        component.removeMouseWheelListener(this);
    }

    public void releaseWheel(Component component)
    {
        component.removeMouseWheelListener(this);
    }

    public void bindWheel(Component component)
    {
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized void mouseWheelMoved(MouseWheelEvent e)
    {
        // Runs on the AWT event thread. The scaled sum wraps silently on int overflow.
        wheelDelta += -1639416741 * e.getWheelRotation();
    }
}
