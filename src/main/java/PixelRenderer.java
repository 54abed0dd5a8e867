import java.awt.Component;

/**
 * Drawing target addressed by an index; every call also carries a check value.
 */
public interface PixelRenderer {

   int MODE = 2;

   void setRegion(int index, int value, int check) throws Exception;

   int getPixel(int index, int check);

   void drawPixels(int index, int[] data, int check);

   void fillRect(int index, int check);

   void setAlpha(int index, byte check);

   void blit(Component component, int rate, boolean opaque, int check) throws Exception;
}
