/**
 * Holds plain integer fields and two scene references per instance, plus static counters; only
 * counter and activeFlag are given initial values, both zero.
 */
public final class TileFlags {

   public static final int FRAME_LIMIT = 211;
   int tileX;
   int tileY;
   int tileZ;
   int tileFlagsA;
   int tileFlagsB;
   int tileFlagsC;
   public WidgetBase sceneA;
   int tileFlagsD;
   public int counter = 0;
   public static final int PLANES_MAX = 2;
   static int pendingJobs;
   int activeFlag = 0;
   static int pendingBytes;
   static final int CAPACITY = 38;
   public WidgetBase sceneB;


   TileFlags() {
   }
}
