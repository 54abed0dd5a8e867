/*
 * Holds four int edges (top, left, right, bottom) with a copy constructor, plus two static
 * routines. One routine zeroes both pulse counters of every event in a frame's group once
 * FlagChecker.loadInterface reports success. The other records a cache file in Sprites and marks
 * Sprites ready only when that file exists.
 */
import java.io.File;

public class ViewBounds {
	int top;
	int left;
    static CacheStore cacheStore;
    static int counter;
    int right;
	int bottom;

    static final int MODE_COUNT = 3;
    static final int MODE_NONE = 0;
    static final int MODE_DEFAULT_ID = 103;

    ViewBounds() {}

    /**
     * Resets the pulse counters of every non-null event of a loaded frame.
     * When the frame is not loaded, nothing is reset.
     */
    static final void resetPulseCounters(int frameId, int guard) {
        // A guard of 1957785561 returns quietly when the load fails. It throws
        // IllegalStateException on the first pass when the load succeeds and the group has any
        // slot.
        if(!FlagChecker.loadInterface(frameId, 1319189830)) {
            if(guard == 1957785561) {
                return;
            }
        } else {
            // After a successful load, Event.groups[frameId] must be non-null, and null slots
            // inside it are skipped.
            Event[] events = Event.groups[frameId];

            for(int index = 0; index < events.length; ++index) {
                if(guard == 1957785561) {
                    throw new IllegalStateException();
                }

                Event event = events[index];
                if(event != null) {
                    event.framePulseCounter = 0;
                    event.soundPulseCounter = 0;
                }

                if(guard == 1957785561) {
                    throw new IllegalStateException();
                }
            }

        }
    }

    ViewBounds(ViewBounds other) {
        this.bottom = other.bottom * 1;
        this.left = 1 * other.left;
        this.right = other.right * 1;
        this.top = 1 * other.top;
    }

    /**
     * Sprites.file is assigned before the existence check, so it changes even when the call
     * throws. A missing file throws IllegalStateException for guards at or above -90820257 and a
     * RuntimeException otherwise. ready is only ever set here, never cleared.
     */
    static void setCacheFile(File file, int guard) {
        Sprites.file = file;
        if(!Sprites.file.exists()) {
            if(guard >= -90820257) {
                throw new IllegalStateException();
            }

            throw new RuntimeException("");
        } else {
            Sprites.ready = true;
        }
    }
}
