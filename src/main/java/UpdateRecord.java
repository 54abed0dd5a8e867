/**
 * Definition with a single meaningful opcode: 1 reads x offset, level and y offset, and other
 * opcodes are ignored.
 */
public class UpdateRecord extends Definable {

   public static final int SPRITE_BASE = 198;
   // Stored values are scaled by fixed multipliers and multiplied back on read.
   public int yOffset;
   public int xOffset;
   public int level;
   public static Archive configArchive;
   public static LruCache lruCache = new LruCache(64);
   static final int FLAG_BASE = 21;
   static final int LIMIT_BASE = 50;
   public static final int SLOT_MAX = 81;
   public static final int SLOT_ALT = 207;
   static int[] tempBuffer;


   /**
    * Decodes like readEntry, but has no guard on a check value.
    */
   void readInitial(ByteStream stream, int opcode) {
      if(1 == opcode) {
         this.xOffset = stream.readShort((byte)-79) * -1562766971;
         this.level = stream.readByte(1138582801) * -1206220785;
         this.yOffset = stream.readByte(1983340121) * -1209436127;
      }

   }

   /**
    * Reads opcode-prefixed entries until a zero byte. Both exits end the read, and check only
    * decides which one is taken.
    */
   public void readAll(ByteStream stream, short check) {
      while(true) {
         int opcode = stream.readByte(1621698475);
         if(opcode == 0) {
            if(check == 128) {
               return;
            }
            break;
         }

         // The check of -41 is negative, so readEntry never throws from here.
         this.readEntry(stream, opcode, (byte)-41);
      }
   }

   /**
    * Decodes like readEntry, but has no guard on a check value.
    */
   void readBlock(ByteStream stream, int opcode) {
      if(1 == opcode) {
         this.xOffset = stream.readShort((byte)-126) * -1562766971;
         this.level = stream.readByte(1577506370) * -1206220785;
         this.yOffset = stream.readByte(1305710092) * -1209436127;
      }

   }

   /**
    * Opcode 1 is a short followed by two bytes, read in that order. A check of zero or above
    * throws before anything is read.
    */
   void readEntry(ByteStream stream, int opcode, byte check) {
      if(1 == opcode) {
         if(check >= 0) {
            throw new IllegalStateException();
         }

         this.xOffset = stream.readShort((byte)-74) * -1562766971;
         this.level = stream.readByte(1645925396) * -1206220785;
         this.yOffset = stream.readByte(1067066279) * -1209436127;
      }

   }

   /**
    * Reads entries until a zero opcode. The check passed is negative, so readEntry never throws.
    */
   public void readFrom(ByteStream stream) {
      while(true) {
         int opcode = stream.readByte(1872320071);
         if(opcode == 0) {
            return;
         }

         this.readEntry(stream, opcode, (byte)-110);
      }
   }

   /**
    * Same loop as readFrom.
    */
   public void readExtra(ByteStream stream) {
      while(true) {
         int opcode = stream.readByte(1044983398);
         if(opcode == 0) {
            return;
         }

         this.readEntry(stream, opcode, (byte)-19);
      }
   }

   /**
    * Same loop as readFrom.
    */
   public void readTrailer(ByteStream stream) {
      while(true) {
         int opcode = stream.readByte(1055081886);
         if(opcode == 0) {
            return;
         }

         this.readEntry(stream, opcode, (byte)-46);
      }
   }

   /**
    * Same loop as readFrom.
    */
   public void readStream(ByteStream stream) {
      while(true) {
         int opcode = stream.readByte(1477456291);
         if(opcode == 0) {
            return;
         }

         this.readEntry(stream, opcode, (byte)-42);
      }
   }

   /**
    * Track -1 stops playback unless music is locked. Another track starts loading only when the
    * volume is nonzero and music is unlocked. A check of 2034591688 returns or throws before any
    * state changes.
    */
   static void playMusicTrack(int track, int check) {
      if(track == -1) {
         if(check == 2034591688) {
            throw new IllegalStateException();
         }

         if(!client.musicLocked) {
            if(check == 2034591688) {
               return;
            }

            ByteDecoder.musicStream.clear((byte)63);
            MusicPlayer.playState = -766793505;
            SoundLoader.source = null;
            client.currentTrack = track * 1369956937;
            return;
         }
      }

      if(-1 != track) {
         if(check == 2034591688) {
            return;
         }

         // Asking for the track already current skips the reload and only records it again.
         if(client.currentTrack * -1075990535 != track) {
            if(check == 2034591688) {
               throw new IllegalStateException();
            }

            // With zero volume or locked music, the track is recorded but nothing is loaded.
            if(0 != client.musicVolume * -27631917 && !client.musicLocked) {
               if(check == 2034591688) {
                  throw new IllegalStateException();
               }

               ResponseWriter source = Palette.musicArchive;
               int volume = client.musicVolume * -27631917;
               MusicPlayer.playState = -766793505;
               SoundLoader.source = source;
               ArchivePair.trackGroup = track * -2139630403;
               Key.trackFile = 0;
               ArchivePair.trackVolume = volume * 2071227787;
               MusicPlayer.looping = false;
               MusicPlayer.fadeOffset = -1306537534;
            }
         }
      }

      // Every path that reaches here records the requested track, including -1 while music is
      // locked.
      client.currentTrack = track * 1369956937;
   }

}
