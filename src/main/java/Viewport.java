import java.awt.Component;

/**
 * Shared static state with helpers for forwarding messages, waiting on the
 * frame worker and binding input listeners.
 */
public class Viewport
{
    static final String SEPARATOR = "#";
    public static final int MAX_LEN = 42;
    static int spriteFrameHeight;
    static Model[] sprites;
    public static final int NONE = 0;
    static Canvas2 titleRight;
    /** The scripted camera's fine y, stored multiplied by -771782795. */
    static int cameraY;

    // Forwards the values to the decoder with a null extra argument.
    static final void postMessage(int type, String name, String text, byte guard)
    {
        // The byte argument is ignored, and null always fills the decoder's fourth parameter.
        Decoder.addMessage(type, name, text, null, -1709941353);
    }

    /**
     * Waits on the frame worker's lock while its state is set.
     * @param guard must be 925190882 when the state is set
     */
    public static void waitForSignal(int guard)
    {
        synchronized (FrameWorker.lock)
        {
            try
            {
                // Waits only while the scaled state is nonzero. The guard check runs only in that
                // case.
                if (FrameWorker.state * -737126171 != 0)
                {
                    if (guard != 925190882)
                    {
                        throw new IllegalStateException();
                    }

                    // The state is written before waiting so that it is already set when the lock
                    // is released.
                    FrameWorker.state = -1668307731;
                    FrameWorker.lock.wait();
                }
            }
            catch (Throwable error)
            {
                // Any failure, including an interrupt, is replaced by
                // IllegalMonitorStateException, and the original is not attached.
                throw new IllegalMonitorStateException();
            }
        }
    }

    /**
     * Always throws, so the class cannot be instantiated.
     */
    Viewport() throws Throwable
    {
        throw new Error();
    }

    /**
     * Bind focus and key listeners to a canvas.
     * @param canvas canvas to attach listeners to
     */
    public static void bindInputListeners(Component canvas, short timeMillis)
    {
        // With traversal keys disabled, Tab reaches the key listener instead of moving focus.
        // timeMillis is unused.
        canvas.setFocusTraversalKeysEnabled(false);
        canvas.addKeyListener(KeyState.listener);
        canvas.addFocusListener(KeyState.listener);
    }
}
