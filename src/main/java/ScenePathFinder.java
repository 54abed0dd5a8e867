/**
 * Renders the minimap for one plane and places its map markers. drawMinimap clears the minimap
 * pixels, draws each interior tile's floor, then its walls in randomly tinted colours, then scans
 * all 104 by 104 tiles for objects that carry a marker type and records where each marker goes.
 * Tiles of the plane above whose flags contain 8 are drawn on top of the current plane. The marker
 * list in client is reset at the start of the scan and rebuilt, and the pixels are flushed last.
 */
public final class ScenePathFinder {

   int originX;
   int originY;
   int originPlane;
   public WidgetBase scene;
   public static final int TILE_SIZE = 16;
   public int flagCount;
   int pendingCount;
   static final int DEPTH_2 = 2;
   public static final int REGION_BYTES = 512;
   public static final int MAX_BYTE = 255;


   ScenePathFinder() {
   }

   /**
    * The plane argument picks which floors and walls are drawn; markers use Plane.currentPlane
    * instead.
    */
   static final void drawMinimap(int plane, int guard) {
      int[] cells = ResourceBase.minimap.pixels;
      int cellCount = cells.length;

      int index;
      // The whole pixel array is zeroed first, so tiles skipped below stay black.
      for(index = 0; index < cellCount; ++index) {
         if(guard != 1731902799) {
            throw new IllegalStateException();
         }

         cells[index] = 0;
      }

      int tileY;
      int offset;
      int tileX;
      // Rows 1 to 102 and columns 1 to 102 are drawn; the outer ring of the 104-tile scene is left
      // blank.
      for(tileY = 1; tileY < 103; ++tileY) {
         if(guard != 1731902799) {
            return;
         }

         // Each tile is 4 pixels wide and 4 rows tall in a 512-pixel-wide image, so one tile row
         // spans 4 × 512 = 2048 pixels, and tileY is flipped so larger y draws higher. For tileY =
         // 1 the start is 24628 + 102 × 2048 = 233524; for tileY = 102 it is 24628 + 2048 = 26676.
         offset = 24628 + (103 - tileY) * 2048;

         for(tileX = 1; tileX < 103; ++tileX) {
            if(guard != 1731902799) {
               throw new IllegalStateException();
            }

            // A tile is drawn on its own plane only when both flag bits in mask 24 are clear.
            if((Collision.tileFlags[plane][tileX][tileY] & 24) == 0) {
               if(guard != 1731902799) {
                  throw new IllegalStateException();
               }

               CollisionMaps.scene.drawMinimapTile(cells, offset, 512, plane, tileX, tileY);
            }

            if(plane < 3) {
               if(guard != 1731902799) {
                  throw new IllegalStateException();
               }

               // Tiles of the plane above with flag 8 set are drawn over the same pixels after the
               // current plane's tile; plane 3 has no plane above, hence the check.
               if((Collision.tileFlags[plane + 1][tileX][tileY] & 8) != 0) {
                  if(guard != 1731902799) {
                     return;
                  }

                  CollisionMaps.scene.drawMinimapTile(cells, offset, 512, plane + 1, tileX, tileY);
               }
            }

            // Four pixels to the right for the next tile column.
            offset += 4;
         }
      }

      // a random light grey colour and a random red tone
      int primaryColor = (238 + (int)(Math.random() * 20.0D) - 10 << 16) + (238 + (int)(Math.random() * 20.0D) - 10 << 8) + (238 + (int)(Math.random() * 20.0D) - 10);
      // Each random channel is 238 plus a value from -10 to 9, so 228 to 247; secondaryColor sets
      // only the red channel, leaving green and blue at 0.
      int secondaryColor = 238 + (int)(Math.random() * 20.0D) - 10 << 16;
      // makeTarget is called between the floor pass, which writes the cells array directly, and
      // the wall pass.
      ResourceBase.minimap.makeTarget();

      for(tileY = 1; tileY < 103; ++tileY) {
         if(guard != 1731902799) {
            return;
         }

         for(tileX = 1; tileX < 103; ++tileX) {
            if(guard != 1731902799) {
               throw new IllegalStateException();
            }

            if((Collision.tileFlags[plane][tileX][tileY] & 24) == 0) {
               if(guard != 1731902799) {
                  throw new IllegalStateException();
               }

               // Walls follow the same plane and upper-plane rules as the floors above.
               CameraY.drawMinimapWall(plane, tileX, tileY, primaryColor, secondaryColor, (byte)94);
            }

            if(plane < 3) {
               if(guard != 1731902799) {
                  return;
               }

               if((Collision.tileFlags[plane + 1][tileX][tileY] & 8) != 0) {
                  if(guard != 1731902799) {
                     throw new IllegalStateException();
                  }

                  CameraY.drawMinimapWall(plane + 1, tileX, tileY, primaryColor, secondaryColor, (byte)-40);
               }
            }
         }
      }

      // The marker list is rebuilt from scratch on each call.
      client.markCount = 0;

      // Unlike the drawing passes, the marker scan covers the full 0..103 range on both axes.
      for(tileX = 0; tileX < 104; ++tileX) {
         if(guard != 1731902799) {
            throw new IllegalStateException();
         }

         for(tileY = 0; tileY < 104; ++tileY) {
            if(guard != 1731902799) {
               throw new IllegalStateException();
            }

            int locValue = CollisionMaps.scene.getObjectTag(Plane.currentPlane * 1289348693, tileX, tileY);
            // Tiles whose tag is 0 get no marker.
            if(locValue != 0) {
               if(guard != 1731902799) {
                  throw new IllegalStateException();
               }

               // the object id is stored from bit 14 upwards
               int objectId = locValue >> 14 & 32767;
               int objectType = ObjectDefinition2.get(objectId, (byte) -121).markerType * -232115607;
               // Only non-negative marker types are placed. As a worked value, a tag of 5 << 14 |
               // 3 = 81923 yields objectId 5, since the low 14 bits are shifted out.
               if(objectType >= 0) {
                  if(guard != 1731902799) {
                     return;
                  }

                  int markTileX = tileX;
                  int markTileY = tileY;
                  // Types 22, 29, 34, 36, 46, 47 and 48 keep the marker on the object's own tile;
                  // any other type may be moved.
                  if(22 != objectType) {
                     if(guard != 1731902799) {
                        return;
                     }

                     if(objectType != 29) {
                        if(guard != 1731902799) {
                           throw new IllegalStateException();
                        }

                        if(objectType != 34) {
                           if(guard != 1731902799) {
                              throw new IllegalStateException();
                           }

                           if(36 != objectType) {
                              if(guard != 1731902799) {
                                 throw new IllegalStateException();
                              }

                              if(objectType != 46 && 47 != objectType) {
                                 if(guard != 1731902799) {
                                    throw new IllegalStateException();
                                 }

                                 if(48 != objectType) {
                                    if(guard != 1731902799) {
                                       return;
                                    }

                                    // Collision flags come from the current plane, the same one
                                    // the tags were read from.
                                    int[][] collisionFlags = client.collisionMaps[Plane.currentPlane * 1289348693].flags;

                                    // let the marker wander up to three tiles over free tiles
                                    for(int step = 0; step < 10; ++step) {
                                       if(guard != 1731902799) {
                                          throw new IllegalStateException();
                                       }

                                       // Each of the 10 steps picks one of four directions at
                                       // random: 0 is -x, 1 is +x, 2 is -y, 3 is +y. A step is
                                       // taken only if the marker stays inside 0..103 and within 3
                                       // tiles of the object on that axis, and the neighbour's
                                       // collision flags share no bit with that direction's mask;
                                       // otherwise the step is lost. The marker therefore ends at
                                       // most 3 tiles away on each axis and may not move at all.
                                       int direction = (int)(Math.random() * 4.0D);
                                       if(direction == 0) {
                                          if(guard != 1731902799) {
                                             throw new IllegalStateException();
                                          }

                                          if(markTileX > 0 && markTileX > tileX - 3) {
                                             if(guard != 1731902799) {
                                                throw new IllegalStateException();
                                             }

                                             if((collisionFlags[markTileX - 1][markTileY] & 19136776) == 0) {
                                                if(guard != 1731902799) {
                                                   throw new IllegalStateException();
                                                }

                                                --markTileX;
                                             }
                                          }
                                       }

                                       if(1 == direction) {
                                          if(guard != 1731902799) {
                                             throw new IllegalStateException();
                                          }

                                          if(markTileX < 103) {
                                             if(guard != 1731902799) {
                                                return;
                                             }

                                             if(markTileX < tileX + 3) {
                                                if((0 == (collisionFlags[markTileX + 1][markTileY] & 19136896))) {
                                                   if(guard != 1731902799) {
                                                      throw new IllegalStateException();
                                                   }

                                                   ++markTileX;
                                                }
                                             }
                                          }
                                       }

                                       if(direction == 2) {
                                          if(guard != 1731902799) {
                                             return;
                                          }

                                          if(markTileY > 0) {
                                             if(guard != 1731902799) {
                                                throw new IllegalStateException();
                                             }

                                             if(markTileY > tileY - 3) {
                                                if(guard != 1731902799) {
                                                   throw new IllegalStateException();
                                                }

                                                if(0 == (collisionFlags[markTileX][markTileY - 1] & 19136770)) {
                                                   if(guard != 1731902799) {
                                                      return;
                                                   }

                                                   --markTileY;
                                                }
                                             }
                                          }
                                       }

                                       if(3 == direction) {
                                          if(guard != 1731902799) {
                                             throw new IllegalStateException();
                                          }

                                          if(markTileY < 103) {
                                             if(guard != 1731902799) {
                                                return;
                                             }

                                             if(markTileY < tileY + 3 && (collisionFlags[markTileX][markTileY + 1] & 19136800) == 0) {
                                                ++markTileY;
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // The marker is appended at the current count, with its icon looked up by marker
                  // type, and the count is then advanced.
                  client.markTypes[-1686910555 * client.markCount] = BoState.markerIcons[objectType];
                  client.markX[client.markCount * -1686910555] = markTileX;
                  client.markY[client.markCount * -1686910555] = markTileY;
                  client.markCount -= 1517423059;
               }
            }
         }
      }

      // Pixels are flushed once, after floors, walls and marker positions are all computed.
      Plane.instance.flushPixels(1183311614);
   }
}
