/**
 * Base for renderable objects that may delegate to a child Frame. renderChild and renderSelf do
 * the same work: each fetches the child through getChild, copies its loadedId and passes every
 * argument on. getChild returns null here, so both do nothing unless a subclass overrides it.
 * Static helpers remove a name from the friend list and compute a table-driven checksum.
 */
public abstract class WidgetBase extends Definable {
   static int sequenceCounter;
   public int loadedId = -1908399080;

   protected WidgetBase() {
   }

   void renderChild(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int offsetX, int offsetY, int offsetZ, int key) {
      Frame frame = this.getChild(-449047576);
      if (frame != null) {
         this.loadedId = frame.loadedId * 1;
         frame.renderChild(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, key);
      }
   }

   protected Frame getChild(int dummy) {
      return null;
   }

   /**
    * Removes only the first entry that NameMatcher.matchesName accepts. The count drops by one and
    * later entries shift down. friendListCycle records client.cycle, and opcode 116 goes out with
    * a byte of the length plus one and the name as given.
    */
   static final void removeFriend(String friendName, int dummy) {
      if (null == friendName) {
         if (dummy == -1416756277) {
            throw new IllegalStateException();
         }

         return;
      }

      String normalized = NameUtil.normalize(friendName, client.nameFormat, -1347926629);
      if (normalized == null) {
         if (dummy == -1416756277) {
            throw new IllegalStateException();
         }

         return;
      }

      for (int index = 0; index < client.friendCount * -277972709; ++index) {
         String displayName = client.friends[index].displayName;
         if (NameMatcher.matchesName(friendName, normalized, displayName, NameUtil.normalize(displayName, client.nameFormat, -1689381062))) {
            if (dummy == -1416756277) {
               throw new IllegalStateException();
            }

            client.friendCount -= -1461569261;

            for (int shift = index; shift < client.friendCount * -277972709; ++shift) {
               client.friends[shift] = client.friends[shift + 1];
            }

            client.friendListCycle = 1560111293 * client.cycle;
            client.outBuffer.writeOpcode(116, 1940184828);
            client.outBuffer.writeByte(friendName.length() + 1, 1394658728);
            client.outBuffer.writeString(friendName, -1047415513);
            break;
         }
      }
   }

   void renderSelf(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int offsetX, int offsetY, int offsetZ, int key) {
      Frame frame = this.getChild(-449047576);
      if (frame != null) {
         this.loadedId = frame.loadedId * 1;
         frame.renderChild(orientation, pitchSin, pitchCos, yawSin, yawCos, offsetX, offsetY, offsetZ, key);
      }
   }

   /**
    * Covers data from start inclusive to end exclusive, one byte at a time through
    * ByteStream.crcTable. It starts from -1 and inverts at the end, so an empty range returns 0.
    */
   public static int computeCrc32(byte[] data, int start, int end, int dummy) {
      int crc = -1;

      for (int pos = start; pos < end; ++pos) {
         crc = crc >>> 8 ^ ByteStream.crcTable[(crc ^ data[pos]) & 255];
      }

      return ~crc;
   }
}
