/*
 * Fetches a length-prefixed byte payload from a URL without blocking, and also holds two static
 * helpers: one queues visible actors into the scene and one hashes coordinates. The constructor
 * starts a request through a ClientTimer and sets a 30-second deadline. Each call to readPayload
 * or readPayloadChecked then advances a small state machine as far as the buffered input allows.
 * The machine waits for the request's status to yield a stream, gathers a 4-byte length header,
 * allocates the body and fills it. Callers poll until a non-null array comes back; an IOException
 * means the deadline passed, the request failed or the length was negative.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class Clip {

   static int pendingCount;
   /**
    * Request object whose status and result are polled while readState is in its first stage.
    */
   ConfigHolder source;
   public static final int VERSION_MAJOR = 29;
   /**
    * Holds the 4-byte length prefix, filled across calls as headerOffset advances.
    */
   byte[] headerBuffer;
   static final int PACKET_FLAG = 128;
   byte[] body;
   int bodyOffset;
   /**
    * Stage of the reader; every stage check multiplies it by a constant before comparing it with
    * 0, 1 or 2.
    */
   int readState;
   static final int MAX_LENGTH = 101;
   DataInputStream input;
   int headerOffset;
   public static final int PRIORITY_LEVEL = 98;
   static int loadedCount;
   /**
    * Compared, after multiplying by a constant, with the synced clock on every read call.
    */
   long deadline;
   public static short[] frameData;
   static final int SIZE_LIMIT = 90;

   /**
    * Runs the same polling steps as readPayload; the guard argument is used only to choose the
    * exception thrown at the deadline or to throw IllegalStateException at fixed points.
    */
   byte[] readPayloadChecked(int guard) throws IOException {
      if(SpriteEffects.syncedTimeMillis((byte)77) > this.deadline * 3617395074769955049L) {
         if(guard == 1088417936) {
            throw new IllegalStateException();
         } else {
            throw new IOException();
         }
      } else {
         if(-1347751741 * this.readState == 0) {
            if(guard == 1088417936) {
               throw new IllegalStateException();
            }

            if(2 == this.source.status) {
               throw new IOException();
            }

            if(this.source.status == 1) {
               if(guard == 1088417936) {
                  throw new IllegalStateException();
               }

               this.input = (DataInputStream)this.source.result;
               this.readState = 310853611;
            }
         }

         if(1 == -1347751741 * this.readState) {
            if(guard == 1088417936) {
               throw new IllegalStateException();
            }

            int available = this.input.available();
            if(available > 0) {
               if(guard == 1088417936) {
                  throw new IllegalStateException();
               }

               if(2000729311 * this.headerOffset + available > 4) {
                  if(guard == 1088417936) {
                     throw new IllegalStateException();
                  }

                  available = 4 - 2000729311 * this.headerOffset;
               }

               this.headerOffset += this.input.read(this.headerBuffer, 2000729311 * this.headerOffset, available) * 80217887;
               if(this.headerOffset * 2000729311 == 4) {
                  if(guard == 1088417936) {
                     throw new IllegalStateException();
                  }

                  int length = (new ByteStream(this.headerBuffer)).readInt(399150641);
                  if(length < 0) {
                     throw new IOException();
                  }

                  this.body = new byte[length];
                  this.readState = 621707222;
               }
            }
         }

         if(2 == -1347751741 * this.readState) {
            if(guard == 1088417936) {
               throw new IllegalStateException();
            }

            int available = this.input.available();
            if(available > 0) {
               if(guard == 1088417936) {
                  throw new IllegalStateException();
               }

               if(348945005 * this.bodyOffset + available > this.body.length) {
                  if(guard == 1088417936) {
                     throw new IllegalStateException();
                  }

                  available = this.body.length - this.bodyOffset * 348945005;
               }

               this.bodyOffset += this.input.read(this.body, this.bodyOffset * 348945005, available) * 707960677;
               if(this.bodyOffset * 348945005 == this.body.length) {
                  if(guard == 1088417936) {
                     throw new IllegalStateException();
                  }

                  return this.body;
               }
            }
         }

         return null;
      }
   }

   /**
    * Walks client.actorIndices up to actorCount and adds each ready, visible actor whose
    * priorityRender matches priorityPass and whose tile lies inside the 104 by 104 area to the
    * scene; any guard other than 16 ends the loop at once.
    */
   static final void queueVisibleObjects(boolean priorityPass, byte guard) {
      for(int index = 0; index < 516367087 * client.actorCount; ++index) {
         if(guard != 16) {
            break;
         }

         Actor actor = client.actors[client.actorIndices[index]];
         // 536870912 sets bit 29 and the actor index sits from bit 14 up; index 5 gives 536870912
         // + 81920 = 536952832.
         int tag = 536870912 + (client.actorIndices[index] << 14);
         if(null != actor && actor.isReady((byte)0) && actor.definition.priorityRender == priorityPass) {
            if(guard != 16) {
               throw new IllegalStateException();
            }

            if(actor.definition.isVisible((byte)6)) {
               if(guard != 16) {
                  throw new IllegalStateException();
               }

               // Shifting the fine coordinate right by 7 gives the tile, and the low 7 bits give
               // the position inside it; 6464 gives tile 50 with offset 64.
               int tileX = actor.fineX * -37889051 >> 7;
               int tileY = 729482935 * actor.fineY >> 7;
               if(tileX >= 0) {
                  if(guard != 16) {
                     throw new IllegalStateException();
                  }

                  if(tileX < 104 && tileY >= 0) {
                     if(guard != 16) {
                        throw new IllegalStateException();
                     }

                     if(tileY < 104) {
                        if(guard != 16) {
                           throw new IllegalStateException();
                        }

                        // The per-tile check applies only to single-tile actors standing exactly
                        // at offset 64 on both axes; other actors skip it and are always added.
                        if(1 == actor.size * 872592359) {
                           if(guard != 16) {
                              throw new IllegalStateException();
                           }

                           if(64 == (actor.fineX * -37889051 & 127)) {
                              if(guard != 16) {
                                 throw new IllegalStateException();
                              }

                              if((actor.fineY * 729482935 & 127) == 64) {
                                 if(guard != 16) {
                                    break;
                                 }

                                 // Only one single-tile actor per tile is queued in each cycle.
                                 if(1647858825 * client.renderCycle == client.tileCycles[tileX][tileY]) {
                                    if(guard != 16) {
                                       throw new IllegalStateException();
                                    }
                                    continue;
                                 }

                                 client.tileCycles[tileX][tileY] = 1647858825 * client.renderCycle;
                              }
                           }
                        }

                        // Subtracting Integer.MIN_VALUE flips the sign bit, so 536952832 becomes
                        // -1610530816 for a non-interactable actor.
                        if(!actor.definition.interactable) {
                           tag -= Integer.MIN_VALUE;
                        }

                        // Ground height is sampled at the fine position shifted by an offset
                        // derived from the actor's size, on the current plane.
                        CollisionMaps.scene.addEntity(1289348693 * Plane.currentPlane, actor.fineX * -37889051, actor.fineY * 729482935, Pathing.interpolateHeight(actor.fineX * -37889051 + (actor.size * 11336128 - 64), -64 + (actor.size * 11336128) + actor.fineY * 729482935, Plane.currentPlane * 1289348693, -1947858846), 60 + (-64 + (actor.size * 11336128)), actor, actor.rotation * 2095683375, tag, actor.isMoving);
                     }
                  }
               }
            }
         }
      }

   }

   byte[] readPayload() throws IOException {
      // Once the clock passes the deadline every call fails, even if part of the payload was
      // already read.
      if(SpriteEffects.syncedTimeMillis((byte)15) > this.deadline * 3617395074769955049L) {
         throw new IOException();
      } else {
         // Status 2 fails the request; status 1 hands over the stream; any other status leaves the
         // state unchanged and the call falls through to return null.
         if(-1347751741 * this.readState == 0) {
            if(2 == this.source.status) {
               throw new IOException();
            }

            if(this.source.status == 1) {
               this.input = (DataInputStream)this.source.result;
               // No return follows, so the same call goes straight on to the header stage checks.
               this.readState = 310853611;
            }
         }

         if(1 == -1347751741 * this.readState) {
            // Using available() keeps each read from blocking; only bytes already buffered are
            // taken.
            int available = this.input.available();
            if(available > 0) {
               // Clamping keeps the header read from consuming body bytes; with 3 header bytes
               // held and 10 available, only 1 is requested.
               if(2000729311 * this.headerOffset + available > 4) {
                  available = 4 - 2000729311 * this.headerOffset;
               }

               // A read may return fewer bytes than asked, so the offset accumulates across calls
               // until it reaches 4.
               this.headerOffset += this.input.read(this.headerBuffer, 2000729311 * this.headerOffset, available) * 80217887;
               if(this.headerOffset * 2000729311 == 4) {
                  int length = (new ByteStream(this.headerBuffer)).readInt(399150641);
                  // A zero length is accepted; its empty body is returned on the first later call
                  // that finds at least one byte available, since the clamp then reads 0 bytes and
                  // the offset already equals 0.
                  if(length < 0) {
                     throw new IOException();
                  }

                  this.body = new byte[length];
                  this.readState = 621707222;
               }
            }
         }

         if(2 == -1347751741 * this.readState) {
            int available = this.input.available();
            if(available > 0) {
               // With a 100-byte body, 90 bytes held and 25 available, the request is cut to 10.
               if(348945005 * this.bodyOffset + available > this.body.length) {
                  available = this.body.length - this.bodyOffset * 348945005;
               }

               this.bodyOffset += this.input.read(this.body, this.bodyOffset * 348945005, available) * 707960677;
               if(this.bodyOffset * 348945005 == this.body.length) {
                  return this.body;
               }
            }
         }

         // Null means the payload is not complete yet and the caller must poll again.
         return null;
      }
   }

   /**
    * The deadline is 30000 ms after the synced clock at construction, stored multiplied by a
    * constant.
    */
   Clip(ClientTimer timer, URL url) {
      this.headerBuffer = new byte[4];
      this.source = timer.request(url, -1794665083);
      this.readState = 0;
      this.deadline = (SpriteEffects.syncedTimeMillis((byte)112) + 30000L) * 5728565039250419545L;
   }

   // Integer noise hash of a coordinate pair, reduced to the range 0-255.
   static final int hashCoordinates(int x, int y, byte guard) {
      // Multiplying y by 57 separates swapped inputs: (1,0) seeds 1 while (0,1) seeds 57.
      int seed = x + y * 57;
      seed ^= seed << 13;
      // Masking with 2147483647 clears the sign bit, so the shift below always sees a non-negative
      // value.
      int noise = seed * (seed * seed * 15731 + 789221) + 1376312589 & 2147483647;
      // Bits 19 to 26 of the masked value give the result in 0 to 255.
      return noise >> 19 & 255;
   }
}
