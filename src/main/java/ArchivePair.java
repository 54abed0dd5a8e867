/**
 * Builds a table of animation entries from one archive group, pairing each file with a frame set
 * loaded from a second archive. Frame sets are cached in a local queue keyed by header id, so
 * entries that share a header share one frame set object.
 */
public class ArchivePair extends Definable {

   public static final int CONFIG_COUNT = 59;
   public static int trackGroup;
   public static int trackVolume;
   AnimationData[] entries;
   static Canvas2[] entryTable;


   public boolean hasAlpha(int index, byte guard) {
      return this.entries[index].hasAlpha;
   }

   ArchivePair(Archive archive, Archive secondArchive, int groupId, boolean flag) {
      Lock queue = new Lock();
      this.entries = new AnimationData[archive.getFileCount(groupId, 1302133794)];
      int[] fileIds = archive.getFileIds(groupId, 1514531422);

      for(int index = 0; index < fileIds.length; ++index) {
         byte[] entryData = archive.readFile(groupId, fileIds[index], -1241597669);
         FrameSetInfo entry = null;
         // The first two bytes form a big-endian unsigned 16-bit id; bytes 0x01, 0x2C give 300.
         int header = (entryData[0] & 255) << 8 | entryData[1] & 255;
         // The frame set (file 0 of group header in the second archive) is read once and shared.
         for(FrameSetInfo definition = (FrameSetInfo)queue.first(); definition != null; definition = (FrameSetInfo)queue.nextNode()) {
            if(definition.key == header) {
               entry = definition;
               break;
            }
         }

         if(entry == null) {
            entry = new FrameSetInfo(secondArchive.readFile(header, 0, -1241597669));
            entry.key = header;
            queue.addLast(entry);
         }

         // Entries are stored by file id, not by loop position.
         this.entries[fileIds[index]] = new AnimationData(entryData, entry);
      }

   }
}
