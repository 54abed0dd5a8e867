/**
 * Runnable that keeps servicing its two task slots and advancing its timer
 * until a stop is requested.
 */
public class UpdateThread implements Runnable
{
    public static TaskPool amountFont;
    /**
     * Two slots, created empty by the constructor; each pass polls only the non-null entries, and
     * volatile covers the array reference, not its elements.
     */
    volatile ArrayCache[] soundPlayers;
    static final int TIMEOUT_MS = 500;
    /**
     * Set true on entry to each loop method and false after its loop exits, so other threads can
     * see whether a loop is active.
     */
    volatile boolean running;
    /**
     * Read once at the top of each pass, so setting it true lets the current pass finish its
     * polling, sleep and timer advance before the loop ends.
     */
    volatile boolean stopRequested;
    static final int REVISION = 1002;
    static int pendingCount;
    public static final int SIZE = 32;
    public static final int ENCODED_ID = 123;
    public static final int SHIFT = 8;
    /**
     * Timer handed to TimerUtil.advance once per pass.
     */
    ClientTimer context;
    public static final int OPCODE_A = 110;
    public static final int OPCODE_B = 132;
    static int[] scratch;

    UpdateThread()
    {
        stopRequested = false;
        soundPlayers = new ArrayCache[2];
        running = false;
    }

    /**
     * Finds the event for id and x; if it has handler parts, they are wrapped in a SpriteEffects
     * and queued. The selection fields are written even when no event is found, and
     * EventState.refresh then receives null.
     */
    static void applyState(int id, int x, int y, int flags)
    {
        Event event = EventTable.find(id, x, (byte)-43);
        if (event != null)
        {
            // Reached only when an event was found; this flags value aborts before anything is
            // queued or stored.
            if (flags == 216622511)
            {
                throw new IllegalStateException();
            }

            if (null != event.handlerParts)
            {
                if (flags == 216622511)
                {
                    throw new IllegalStateException();
                }

                SpriteEffects effects = new SpriteEffects();
                effects.source = event;
                effects.parts = event.handlerParts;
                EventQueue.enqueue(effects, (byte)5);
            }
        }

        client.widgetPending = true;
        // Stored as products with fixed constants, not as the raw values.
        Targets.selectedWidget = -1876540711 * id;
        client.selectedChild = 1322258171 * x;
        ClientState.selectedY = -1749307697 * y;
        EventState.refresh(event, -1032014989);
    }

    /**
     * Same loop as run, differing only in the constant passed to advance; it runs on the caller's
     * thread until stopRequested is set.
     */
    public void loopUntilStopped()
    {
        running = true;

        while (!stopRequested)
        {
            // Polls both slots in index order each pass; an empty slot is skipped.
            for (int i = 0; i < 2; i++)
            {
                ArrayCache task = soundPlayers[i];
                if (null != task)
                {
                    task.poll(1093825708);
                }
            }

            // Each pass calls sleepMillis with 10 before the timer advances, in that order.
            ThreadUtil.sleepMillis(10L);
            TimerUtil.advance(context, null, -1530304566);
        }

        // Cleared only on a normal exit; an exception from poll, sleep or advance leaves running
        // true.
        running = false;
    }

    public void loopWithDelay()
    {
        running = true;

        while (!stopRequested)
        {
            for (int i = 0; i < 2; i++)
            {
                ArrayCache task = soundPlayers[i];
                if (null != task)
                {
                    task.poll(1093825708);
                }
            }

            ThreadUtil.sleepMillis(10L);
            TimerUtil.advance(context, null, -2066321943);
        }

        running = false;
    }

    public void loopTicking()
    {
        running = true;

        while (!stopRequested)
        {
            for (int i = 0; i < 2; i++)
            {
                ArrayCache task = soundPlayers[i];
                if (null != task)
                {
                    task.poll(1093825708);
                }
            }

            ThreadUtil.sleepMillis(10L);
            TimerUtil.advance(context, null, -2000798857);
        }

        running = false;
    }

    /**
     * Thread entry point; with both slots empty, each pass is only the 10 ms sleep and the timer
     * advance.
     */
    @Override
    public void run()
    {
        running = true;

        while (!stopRequested)
        {
            for (int i = 0; i < 2; i++)
            {
                ArrayCache task = soundPlayers[i];
                if (null != task)
                {
                    task.poll(1093825708);
                }
            }

            ThreadUtil.sleepMillis(10L);
            TimerUtil.advance(context, null, -1679522325);
        }

        running = false;
    }
}
