/**
 * Holds scene and state fields for a CacheNode entry, plus static helpers that work on shared
 * client state. bitCount counts set bits and averageHeight blends nine Clip.hashCoordinates values
 * around a point. addFriend checks a name against list capacity, the friend and ignore lists and
 * the local player's name, posting a message through Viewport.postMessage on each rejection. Only
 * when every check passes does it write the name to client.outBuffer. The constructor sizes the
 * slot arrays and derives its counters from its arguments.
 */
public final class ClientState extends CacheNode {
   StateShape parentNode;
   int stateIndex;
   int stateCount;
   int stateLimit;
   WidgetDef stateTable;
   ScenePathFinder stateHolder;
   PixelRegion stateLoader;
   PacketSender stateHandler;
   TileFlags stateDisplay;
   int sceneTime;
   int sceneFlag;
   PageScene[] sceneSlots;
   int sceneCounter;
   int sceneLimit;
   int sceneMask;
   boolean sceneReady;
   boolean sceneDirty;
   boolean sceneActive;
   int sceneOffset;
   int[] sceneIndices;
   int sceneBase;
   int sceneStep;
   ClientState sceneParent;
   static final int MAX_SLOTS = 66;
   static int[] slotBuffer;
   static boolean resourcesLoaded;
   static Model banner;
   static Model overlay;
   static Model frame;
   static int selectedY;

   /**
    * Counts bits in parallel: first each pair of bits holds its own count, then each nibble, then
    * each byte, and the last two shifts add the byte counts into the low byte. Example: 7 becomes
    * 6 (pair counts 2 and 1), then 3, so it returns 3.
    */
   public static int bitCount(int i, int dummy) {
      i -= i >>> 1 & 1431655765;
      i = (i >>> 2 & 858993459) + (i & 858993459);
      i = (i >>> 4) + i & 252645135;
      i += i >>> 8;
      i += i >>> 16;
      return i & 255;
   }

   /**
    * Weights each corner by 1/16, each edge by 1/8 and the centre by 1/4, so the weights sum to
    * one. Each group is divided separately, so rounding happens per group. If all nine values are
    * 100, the result is 25 + 50 + 25 = 100.
    */
   static final int averageHeight(int x, int y, int z) {
      int sumCorners = Clip.hashCoordinates(x - 1, y - 1, (byte)68) + Clip.hashCoordinates(x + 1, y - 1, (byte)64) + Clip.hashCoordinates(x - 1, y + 1, (byte)64) + Clip.hashCoordinates(x + 1, y + 1, (byte)-43);
      int sumEdges = Clip.hashCoordinates(x - 1, y, (byte)49) + Clip.hashCoordinates(x + 1, y, (byte)79) + Clip.hashCoordinates(x, y - 1, (byte)7) + Clip.hashCoordinates(x, y + 1, (byte)97);
      int center = Clip.hashCoordinates(x, y, (byte)26);
      return sumCorners / 16 + sumEdges / 8 + center / 4;
   }

   /**
    * Returns silently only for a null name or one that normalizes to null; every other rejection
    * posts a chat message and sends nothing.
    */
   static final void addFriend(String message, int dummy) {
      if (message == null) {
         return;
      }

      // From 200 entries only a member status reading 1 may continue; at 400 every caller is
      // refused.
      if (client.friendCount * -277972709 >= 200) {
         if (dummy <= -12922576) {
            throw new IllegalStateException();
         }

         if (client.memberStatus * -360766859 != 1) {
            Viewport.postMessage(0, "", Strings.listFull, (byte)-9);
            return;
         }

         if (dummy <= -12922576) {
            throw new IllegalStateException();
         }
      }

      if (client.friendCount * -277972709 >= 400) {
         if (dummy <= -12922576) {
            throw new IllegalStateException();
         }

         Viewport.postMessage(0, "", Strings.listFull, (byte)-9);
         return;
      }

      String normalized = NameUtil.normalize(message, client.nameFormat, 1687215379);
      if (normalized == null) {
         if (dummy <= -12922576) {
            throw new IllegalStateException();
         }

         return;
      }

      // A match on either the current or the previous name of an entry counts as a duplicate. An
      // entry whose current name normalizes to null is still checked by its previous name.
      for (int i = 0; i < client.friendCount * -277972709; i++) {
         if (dummy <= -12922576) {
            return;
         }

         GameWindow entry = client.friends[i];
         String cmp = NameUtil.normalize(entry.displayName, client.nameFormat, -557161490);
         if (cmp != null) {
            if (dummy <= -12922576) {
               return;
            }

            if (cmp.equals(normalized)) {
               if (dummy <= -12922576) {
                  throw new IllegalStateException();
               }

               Viewport.postMessage(0, "", message + Strings.alreadyInFriends, (byte)-124);
               return;
            }
         }

         if (entry.previousName != null) {
            if (dummy <= -12922576) {
               throw new IllegalStateException();
            }

            cmp = NameUtil.normalize(entry.previousName, client.nameFormat, 1377486581);
            if (cmp != null) {
               if (dummy <= -12922576) {
                  throw new IllegalStateException();
               }

               if (cmp.equals(normalized)) {
                  if (dummy <= -12922576) {
                     throw new IllegalStateException();
                  }

                  Viewport.postMessage(0, "", message + Strings.alreadyInFriends, (byte)-58);
                  return;
               }
            }
         }
      }

      // The ignore list is checked the same way, with its own message that wraps the input as
      // typed.
      for (int i = 0; i < client.ignoreCount * -1212036663; i++) {
         if (dummy <= -12922576) {
            throw new IllegalStateException();
         }

         IgnoreEntry entry = client.ignores[i];
         String cmp = NameUtil.normalize(entry.name, client.nameFormat, -171324911);
         if (cmp != null) {
            if (dummy <= -12922576) {
               throw new IllegalStateException();
            }

            if (cmp.equals(normalized)) {
               Viewport.postMessage(0, "", Strings.ignoredPrefix + message + Strings.ignoredSuffix, (byte)-97);
               return;
            }
         }

         if (entry.previousName != null) {
            if (dummy <= -12922576) {
               throw new IllegalStateException();
            }

            cmp = NameUtil.normalize(entry.previousName, client.nameFormat, -1006056063);
            if (cmp != null) {
               if (dummy <= -12922576) {
                  throw new IllegalStateException();
               }

               if (cmp.equals(normalized)) {
                  if (dummy <= -12922576) {
                     throw new IllegalStateException();
                  }

                  Viewport.postMessage(0, "", Strings.ignoredPrefix + message + Strings.ignoredSuffix, (byte)-68);
                  return;
               }
            }
         }
      }

      if (NameUtil.normalize(Stage.localPlayer.name, client.nameFormat, -548179565).equals(normalized)) {
         if (dummy <= -12922576) {
            return;
         }

         Viewport.postMessage(0, "", Strings.addingSelf, (byte)-1);
         return;
      }

      // Sends opcode 194, then a byte holding the character count plus one, then the name as typed
      // rather than normalized; for a three-letter name that byte is 4.
      client.outBuffer.writeOpcode(194, 1796883327);
      client.outBuffer.writeByte(1 + message.length(), 1394658728);
      client.outBuffer.writeString(message, -1779487822);
   }

   /**
    * sceneCounter and stateLimit both come from the stateLimit argument through the chained
    * assignment; both arrays start with five entries.
    */
   ClientState(int stateLimit, int stateIndex, int stateCount) {
      this.sceneSlots = new PageScene[5];
      this.sceneIndices = new int[5];
      this.sceneLimit = 0;
      this.stateLimit = (this.sceneCounter = 1441227305 * stateLimit) * -1319955567;
      this.stateIndex = stateIndex * -783056787;
      this.stateCount = -497055105 * stateCount;
   }
}
