/**
 * Static map-loading helpers: a sign test, and a routine that copies one 8 by 8 chunk of terrain
 * from a packed region into a target position with rotation. The routine first clears one flag bit
 * on the target tiles, then walks the whole 4 by 64 by 64 tile stream in order, placing only the
 * chunk it wants.
 */
public class MapRegionLoader {

   public static final int BASE_LEVEL = 149;
   static final int SIZE_OFFSET = 22;
   static int[][][] flagsGrid;

   public static boolean isNegative(int value, int guard) {
      boolean negative;
      // Tests bit 31, the sign bit, so the result matches value < 0.
      if((value >> 31 & 1) != 0) {
         if(guard <= 1796764399) {
            throw new IllegalStateException();
         }

         negative = true;
      } else {
         negative = false;
      }

      return negative;
   }

   MapRegionLoader() throws Throwable {
      throw new Error();
   }

   static final void loadTerrainChunk(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int sourceX, int sourceY, int rotation, FloorLayer[] layers, int guard) {
      int x;
      int y;
      for(x = 0; x < 8; ++x) {
         if(guard != 16711680) {
            throw new IllegalStateException();
         }

         for(y = 0; y < 8; ++y) {
            if(guard != 16711680) {
               throw new IllegalStateException();
            }

            // Only tiles strictly inside 1..102 on each axis are touched, so chunk tiles on the
            // region's edge keep their flag.
            if(x + baseX > 0) {
               if(guard != 16711680) {
                  return;
               }

               if(x + baseX < 103) {
                  if(guard != 16711680) {
                     throw new IllegalStateException();
                  }

                  if(y + baseY > 0) {
                     if(guard != 16711680) {
                        throw new IllegalStateException();
                     }

                     if(baseY + y < 103) {
                        if(guard != 16711680) {
                           throw new IllegalStateException();
                        }

                        // clear bit 24 of the tile's flags
                        layers[plane].flags[x + baseX][y + baseY] &= 0xfeffffff;
                     }
                  }
               }
            }
         }
      }

      ByteStream stream = new ByteStream(data);

      int level;
      for(level = 0; level < 4; ++level) {
         if(guard != 16711680) {
            throw new IllegalStateException();
         }

         // Every one of the 4 × 64 × 64 tiles is passed to applyTile in the same order as the
         // data, whether it is kept or not.
         for(x = 0; x < 64; ++x) {
            for(y = 0; y < 64; ++y) {
               if(guard != 16711680) {
                  throw new IllegalStateException();
               }

               if(sourcePlane == level && x >= sourceX && x < sourceX + 8 && y >= sourceY && y < sourceY + 8) {
                  if(guard != 16711680) {
                     throw new IllegalStateException();
                  }

                  // x & 7 and y & 7 give the tile's position inside the 8 by 8 source chunk; the
                  // rotated x offset comes from rotateTileIndex and the rotated y from the
                  // quarter-turn switch below.
                  int targetX = baseX + SpriteLoader.rotateTileIndex(x & 7, y & 7, rotation, 1, 1, 0, -332238509);
                  int localX = x & 7;
                  int localY = y & 7;
                  int quarter = rotation & 3;
                  int rotatedY;
                  // With rotation 1, a tile at local (2, 5) gets rotatedY 7 - 2 = 5; with rotation
                  // 2, local y 5 maps to 2.
                  if(0 == quarter) {
                     if(guard != 16711680) {
                        throw new IllegalStateException();
                     }

                     rotatedY = localY;
                  } else if(quarter == 1) {
                     if(guard != 16711680) {
                        throw new IllegalStateException();
                     }

                     rotatedY = 7 - localX;
                  } else if(quarter == 2) {
                     if(guard != 16711680) {
                        return;
                     }

                     rotatedY = 7 - localY;
                  } else {
                     rotatedY = localX;
                  }

                  Renderer2.applyTile(stream, plane, targetX, baseY + rotatedY, 0, 0, rotation, 1086640921);
                  continue;
               }

               // Tiles outside the wanted chunk go to applyTile with coordinates -1, -1 on plane
               // 0.
               Renderer2.applyTile(stream, 0, -1, -1, 0, 0, 0, 530284827);
            }
         }
      }

   }
}
