/*
 * Holds window state fields and a static helper that returns a new, separate copy of a byte array.
 */
import java.awt.Canvas;

public class GameWindow {
   static final int DEFAULT_LIMIT = 100;
   String previousName;
   int lastWidth;
   public static Canvas canvas;
   boolean fullscreen;
   boolean focused;
   static final int DEFAULT_SIZE = 104;
   static Event frameBuffer;
   String displayName;
   static int[][] colorTable;
   int frameRate;
   public static final int MODE_WINDOWED = 1;

   GameWindow() {
   }

   /**
    * A null source throws NullPointerException; an empty array yields a new empty array.
    */
   static byte[] copyBytes(byte[] source, int dummy) {
      int len = source.length;
      byte[] dest = new byte[len];
      System.arraycopy(source, 0, dest, 0, len);

      return dest;
   }
}
