/**
 * Holds nine fixed Tier constants, each keeping a string key, alongside a static routine that
 * places a camera along a forced move. That routine may interpolate the camera's fine position
 * between the move's start and end points for the current client cycle. It then clears the path
 * length and sets orientation and rotation from the move direction.
 */
public class Tier {
    static final Tier TIER_4 = new Tier("4", "4");
    static final Tier TIER_5 = new Tier("5", "5");
    static final Tier TIER_6 = new Tier("6", "6");
    static final Tier TIER_7 = new Tier("7", "7");
    static final Tier TIER_8 = new Tier("8", "8");
    static final Tier TIER_9 = new Tier("9", "9");
    static final Tier TIER_2 = new Tier("2", "2");
    static final Tier TIER_1 = new Tier("1", "1");
    static final Tier TIER_3 = new Tier("3", "3");

    /**
     * Key string given at construction; it is the only state a Tier keeps.
     */
    public final String key;

    Tier(String name, String key) {
        this.key = key;
    }

    // Interpolates the position between the move's start and end points, then sets the orientation from the direction.
    static final void updateForcedMovement(Camera camera, int i) {
        interpolate: {
            // Interpolation is skipped only when all of these hold: the move does not end on this
            // cycle, a sequence is set, it has no delay, and the frame cycle plus one is within
            // the current frame's length. Callers must pass i above 81920, or the checks along
            // this path throw.
            if (1481884563 * camera.moveEndCycle != 1048437093 * client.cycle && -88995703 * camera.sequence != -1) {
                if (i <= 81920)
                    throw new IllegalStateException();
                if (camera.sequenceDelay * 1306826813 == 0) {
                    if (i <= 81920)
                        throw new IllegalStateException();
                    if (1 + -1986095283 * camera.sequenceFrameCycle <= ArrayCache.forId(-88995703 * camera.sequence, 1971621255).frameLengths[camera.sequenceFrame * 596785147])
                        break interpolate;
                    if (i <= 81920)
                        throw new IllegalStateException();
                }
            }
            // Linear blend by elapsed cycles: with duration 10, elapsed 4, startX 0 and endX 1280,
            // x becomes (4*1280 + 6*0)/10 = 512. A zero duration makes the division throw
            // ArithmeticException.
            int duration = camera.moveEndCycle * 1481884563 - camera.moveStartCycle * -917037795;
            int elapsed = client.cycle * 1048437093 - camera.moveStartCycle * -917037795;
            // Start and end points combine the move coordinates with an offset derived from size,
            // each read through its multiplier.
            int startX = camera.moveStartX * 729735808 + camera.size * 11336128;
            int startY = camera.moveStartY * 1180829312 + camera.size * 11336128;
            int endX = camera.moveEndX * -1558682240 + 11336128 * camera.size;
            int endY = camera.moveEndY * -360621952 + camera.size * 11336128;
            camera.fineX = 1882778093 * ((elapsed * endX + (duration - elapsed) * startX) / duration);
            camera.fineY = 182105863 * ((elapsed * endY + (duration - elapsed) * startY) / duration);
        }
        // Cleared whether or not interpolation ran.
        camera.pathLength = 0;
        // Directions 0 to 3 each map to one fixed orientation. Any other value leaves orientation
        // as it was, though rotation is still recomputed from it below.
        if (0 == camera.moveDirection * -2117052545) {
            if (i <= 81920)
                throw new IllegalStateException();
            camera.orientation = 2123764736;
        }
        if (1 == camera.moveDirection * -2117052545) {
            if (i <= 81920)
                throw new IllegalStateException();
            camera.orientation = 1038163456;
        }
        if (2 == camera.moveDirection * -2117052545)
            camera.orientation = 0;
        if (3 == camera.moveDirection * -2117052545) {
            if (i <= 81920)
                throw new IllegalStateException();
            camera.orientation = -1085601280;
        }
        camera.rotation = camera.orientation * -46717373;
    }
}
