/**
 * Holds a placement: position, size, depth, rotation and a visibility flag. The constructor stores
 * each numeric argument multiplied by its own constant. visible is set true first and then takes
 * the argument's value.
 */
public final class WidgetDef {
   int width;
   int height;
   static int[] scratchBuffer;
   int xPos;
   int depth;
   boolean visible;
   public static final int DEFAULT_WIDTH = 195;
   static final int PLACEHOLDER_ID = 2;
   public static String defaultTitle;
   int rotation;
   public static final int DEFAULT_HEIGHT = 160;
   int yPos;

   WidgetDef(int xPos, int height, int width, int yPos, int depth, int rotation, boolean visible) {
      this.visible = true;
      this.xPos = 718766481 * xPos;
      this.height = -363424777 * height;
      this.width = 1293612567 * width;
      this.yPos = -1899600045 * yPos;
      this.depth = depth * -972052717;
      this.rotation = 541451427 * rotation;
      this.visible = visible;
   }
}
