/*
 * Holds a byte payload in a direct NIO buffer: every setter allocates a new buffer sized to its
 * input and copies the input in, and every getter copies the whole capacity back out into a new
 * array.
 */
import java.nio.ByteBuffer;

public class ByteBufferSource extends ResourceBase {

   ByteBuffer buffer;


   @Override
   byte[] getBytes(int guard) {
      byte[] bytes = new byte[this.buffer.capacity()];
      // Rewinding is needed because a put leaves the position at the end, where get would
      // underflow.
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   byte[] copyBytes() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   ByteBufferSource() {
   }

   @Override
   void putBytes(byte[] data, int guard) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   byte[] snapshot() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   void setBytes(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   void replaceBytes(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   void loadBytes(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }
}
