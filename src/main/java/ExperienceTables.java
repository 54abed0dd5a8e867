/**
 * Builds a 99-entry experience table when the class loads, and holds a set of enable flags and a
 * colour tag helper. triggerListeners uses FlagChecker.loadInterface to see whether a scene's
 * interface group is ready. When it is, it looks up that group's events and queues one
 * SpriteEffects update for each event whose parts are set.
 */
public class ExperienceTables {
    /**
     * Returns at once for id -1 or when the interface is not loaded. A flag of 1502016745 makes it
     * throw or return before anything is queued.
     */
    static void triggerListeners(int sceneLoadId, int flag) {
        if (sceneLoadId == -1) {
            return;
        }
        if (!FlagChecker.loadInterface(sceneLoadId, 1319189830)) {
            if (flag == 1502016745)
                throw new IllegalStateException();
            return;
        }
        Event[] configs = Event.groups[sceneLoadId];
        for (int i = 0; i < configs.length; i++) {
            if (flag == 1502016745)
                return;
            final Event config = configs[i];
            if (null != config.parts) {
                if (flag == 1502016745)
                    return;
                // Each update points back to its source event and shares that event's parts
                // reference.
                final SpriteEffects update = new SpriteEffects();
                update.source = config;
                update.parts = config.parts;
                EventQueue.enqueue(update, (byte) 30);
            }
        }
    }
    public static final boolean[] enabledFlags;
    static {
        // 25 flags; the first 23 are true and the last two false.
        enabledFlags = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
    }
    public static int[] xpTable = new int[99];
    static String colorTag(int val, byte bool) {
        // Builds only an opening colour tag from the value's lowercase hex digits; for example
        // 16711680 gives <col=ff0000>. The byte argument is unused.
        return "<col=" + Integer.toHexString(val) + ">";
    }
    public static final int SLOT_LIMIT = 129;
    public static final int FRAME_LIMIT = 34;
    public static final int MAX_DEPTH = 25;

    static {
        // running experience totals per level, stored divided by four
        int total = 0;
        // Each level adds floor(level + 300 * 2^(level/7)) to the running total. The division by
        // four happens only when storing, so its rounding never accumulates. Level 1 adds 332,
        // giving entry 83; level 2 adds 367 for a total of 699, giving entry 174.
        for (int index = 0; index < 99; ++index) {
            int level = index + 1;
            double points = level + 300.0D * Math.pow(2.0D, level / 7.0D);
            total += (int) points;
            xpTable[index] = total / 4;
        }

    }

    ExperienceTables() throws Throwable {
        throw new Error();
    }
}
