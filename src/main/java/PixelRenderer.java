import java.awt.Component;

/**
 * The sound output device, addressed by a player index; every call also carries a check value.
 */
public interface PixelRenderer {

   int MODE = 2;

   void setBufferSize(int index, int size, int check) throws Exception;

   int queuedSamples(int index, int check);

   void writeSamples(int index, int[] data, int check);

   void close(int index, int check);

   void discardQueued(int index, byte check);

   void init(Component component, int rate, boolean stereo, int check) throws Exception;
}
