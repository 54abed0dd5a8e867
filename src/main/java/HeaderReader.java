/**
 * Reads a bit-packed header through the static BitReader: a count of 1 to 16 entries, a 4-bit
 * offset only when count exceeds 1, then an 8-bit size and weight per entry, skipping the other
 * fields.
 */
public class HeaderReader {

   int count;
   int offset;
   int[] sizes;
   int[] weights;


   HeaderReader() {
      BitReader.readBits(16);
      this.count = BitReader.readBit() != 0?BitReader.readBits(4) + 1:1;
      if(BitReader.readBit() != 0) {
         BitReader.readBits(8);
      }

      BitReader.readBits(2);
      if(this.count > 1) {
         this.offset = BitReader.readBits(4);
      }

      this.sizes = new int[this.count];
      this.weights = new int[this.count];

      for(int i = 0; i < this.count; ++i) {
         BitReader.readBits(8);
         this.sizes[i] = BitReader.readBits(8);
         this.weights[i] = BitReader.readBits(8);
      }

   }
}
