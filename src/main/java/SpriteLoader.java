/**
 * Static loaders and helpers over archives and caches. They cover sprite definitions cached by id,
 * a map sprite built from decoder output, music requests recorded in static fields, clearing a
 * cached container, and mirroring a tile coordinate inside an eight-cell span.
 */
public class SpriteLoader {
   static final int SPRITE_GROUP = 5;
   public static final int SPRITE_LIMIT = 90;
   static Canvas2 titleLeft;
   static final int SPRITE_SIZE = 23;
   static ArrayCache spriteIndex;
   static int spriteCount;
   static Archive archive;

   /**
    * An id not in ClassLoaderUtil.cache is ignored. Otherwise every slot gets id -1 and quantity
    * 0, so quantities must be at least as long as ids.
    */
   static void clearContainer(int containerId, int dummy) {
      ClassLoaderUtil container = (ClassLoaderUtil)ClassLoaderUtil.cache.get(containerId);
      if (container == null) {
         if (dummy >= 339417235) {
            throw new IllegalStateException();
         }

         return;
      }

      for (int i = 0; i < container.ids.length; ++i) {
         if (dummy >= 339417235) {
            throw new IllegalStateException();
         }

         container.ids[i] = -1;
         container.quantities[i] = 0;
      }

   }

   SpriteLoader() {
   }

   /**
    * Returns null if decoding fails. Otherwise it builds the Model from the first entry of the
    * decoder's static results. Those are read before Refresher.clearDecoderTables runs.
    */
   static Model loadMapSprite(Archive archive, int group, int file, int dummy) {
      if (!ModelLoader2.loadFile(archive, group, file)) {
         if (dummy != -1397967538) {
            throw new IllegalStateException();
         }

         return null;
      }

      Model model = new Model();
      model.frameWidth = -822900703 * ModelLoader2.spriteFrameWidth;
      model.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
      model.offsetX = ModelLoader2.spriteOffsetsX[0];
      model.offsetY = ModelLoader2.spriteOffsetsY[0];
      model.width = Palette.spriteWidths[0];
      model.height = ModelLoader2.spriteHeights[0];
      // This is the shared Theme.spritePalette array, not a copy, so adjustColor on this model
      // recolours every sprite that shares it.
      model.palette = Theme.spritePalette;
      model.indexedPixels = ModelLoader2.spritePixels[0];
      Refresher.clearDecoderTables((byte)84);

      return model;
   }

   /**
    * Only records the request in static fields across several classes; nothing in this method
    * starts playback.
    */
   public static void playMusic(Archive archive, int group, int file, int volume, boolean looping, int dummy) {
      MusicPlayer.playState = -766793505;
      SoundLoader.source = archive;
      ArchivePair.trackGroup = -2139630403 * group;
      Key.trackFile = 1193109889 * file;
      ArchivePair.trackVolume = 2071227787 * volume;
      MusicPlayer.looping = looping;
      MusicPlayer.fadeOffset = -42412784;
   }

   public static SpriteDefinition loadSpriteDefinition(int id, byte dummy) {
      SpriteDefinition cached = (SpriteDefinition)SpriteDefinition.cache.get(id);
      if (null != cached) {
         if (dummy == 1) {
            throw new IllegalStateException();
         }

         return cached;
      }

      // A missing file still yields a default definition. It is cached like a decoded one, so
      // later calls return it without reading the archive again.
      byte[] data = SpriteDefinition.archive.readFile(3, id, -1241597669);
      SpriteDefinition definition = new SpriteDefinition();
      if (data != null) {
         if (dummy == 1) {
            throw new IllegalStateException();
         }

         definition.decode(new ByteStream(data), 32131274);
      }

      SpriteDefinition.cache.put(definition, id);
      return definition;
   }

   /**
    * An odd rotation swaps sizeX and sizeY first. The low two bits of type pick the result: 0
    * returns x, 1 returns y, 2 mirrors x and 3 mirrors y, so a piece of that size keeps its far
    * edge inside 0..7. Example: x 2, sizeX 3 and type 2 give 7 - 2 - 2 = 3.
    */
   public static int rotateTileIndex(int x, int y, int type, int sizeX, int sizeY, int rotation, int dummy) {
      if (1 == (rotation & 1)) {
         if (dummy == -201581341) {
            throw new IllegalStateException();
         }

         int temp = sizeX;
         sizeX = sizeY;
         sizeY = temp;
      }

      int direction = type & 3;
      if (0 == direction) {
         if (dummy == -201581341) {
            throw new IllegalStateException();
         }

         return x;
      } else if (1 == direction) {
         return y;
      } else if (2 == direction) {
         if (dummy == -201581341) {
            throw new IllegalStateException();
         }

         return 7 - x - (sizeX - 1);
      } else {
         return 7 - y - (sizeY - 1);
      }
   }
}
