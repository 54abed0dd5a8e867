/**
 * Records mouse position samples on a background thread and also hosts two static lookup helpers.
 * run and three other methods perform the same loop: while running is true, take lock, append the
 * current StateHolder x and y to mouseXs and mouseYs if the scaled count is below 500, then sleep
 * 50 ms; once 500 samples are held, later samples are dropped. decodeName normalises a name
 * through a base-37 round trip, and loadDefinition returns a cached Definition or reads, decodes
 * and caches one.
 */
public class Palette implements Runnable {

   int[] mouseYs;
   static Theme sharedQueue;
   int count;
   int[] mouseXs;
   static final int SAMPLE_CAPACITY = 400;
   boolean running = true;
   static ResponseWriter musicArchive;
   static final int DEFAULT_PRIORITY = 18;
   static int[] spriteWidths;
   /**
    * Guards count and both sample arrays, which the loops update together.
    */
   Object lock = new Object();
   static final int MAX_RETRIES = 5;
   public static final int BUILD_NUMBER = 133;

   public void sampleWhileRunning() {
      while (running) {
         synchronized(this.lock) {
            if(-980252545 * this.count < 500) {
               this.mouseXs[-980252545 * this.count] = 119329683 * StateHolder.x;
               this.mouseYs[this.count * -980252545] = 918239421 * StateHolder.y;
               this.count -= 377145473;
            }
         }

         ThreadUtil.sleepMillis(50L);
      }
   }

   @Override
   public void run() {
      while (this.running) {
         synchronized(this.lock) {
            // The bound keeps writes inside the 500-slot arrays allocated by the constructor.
            if(-980252545 * this.count < 500) {
               this.mouseXs[-980252545 * this.count] = 119329683 * StateHolder.x;
               this.mouseYs[this.count * -980252545] = 918239421 * StateHolder.y;
               this.count -= 377145473;
            }
         }

         // Sleeping outside the lock keeps other holders of lock from waiting; the rate is about
         // 20 samples per second.
         ThreadUtil.sleepMillis(50L);
      }

   }

   public void sampleContinuously() {
      while (this.running) {
         synchronized(this.lock) {
            if(-980252545 * this.count < 500) {
               this.mouseXs[-980252545 * this.count] = 119329683 * StateHolder.x;
               this.mouseYs[this.count * -980252545] = 918239421 * StateHolder.y;
               this.count -= 377145473;
            }
         }

         ThreadUtil.sleepMillis(50L);
      }

   }

   public void sampleBounded() {
      while (this.running) {
         synchronized(this.lock) {
            if(-980252545 * this.count < 500) {
               this.mouseXs[-980252545 * this.count] = 119329683 * StateHolder.x;
               this.mouseYs[this.count * -980252545] = 918239421 * StateHolder.y;
               this.count -= 377145473;
            }
         }

         ThreadUtil.sleepMillis(50L);
      }

   }

   // Packs the name into a base-37 value and unpacks it again, dropping unsupported characters.
   public static String decodeName(CharSequence name, int guard) {
      long encoded = 0L;
      int length = name.length();

      for(int index = 0; index < length; ++index) {
         if(-1781797465 == guard) {
            throw new IllegalStateException();
         }

         // Each character becomes a base-37 digit: letters 1 to 26 ignoring case, digits 27 to 36,
         // and anything else 0, so "Ab" gives 1 * 37 + 2 = 39.
         encoded *= 37L;
         char ch = name.charAt(index);
         if(ch >= 65) {
            if(-1781797465 == guard) {
               throw new IllegalStateException();
            }

            if(ch <= 90) {
               encoded += ch + 1 - 65;
            } else if(ch >= 97) {
               if(-1781797465 == guard) {
                  throw new IllegalStateException();
               }

               if(ch <= 122) {
                  if(-1781797465 == guard) {
                     throw new IllegalStateException();
                  }

                  encoded += 1 + ch - 97;
               } else if(ch >= 48) {
                  if(-1781797465 == guard) {
                     throw new IllegalStateException();
                  }

                  if(ch <= 57) {
                     if(-1781797465 == guard) {
                        throw new IllegalStateException();
                     }

                     encoded += ch + 27 - 48;
                  }
               }
            } else if(ch >= 48) {
               if(-1781797465 == guard) {
                  throw new IllegalStateException();
               }

               if(ch <= 57) {
                  if(-1781797465 == guard) {
                     throw new IllegalStateException();
                  }

                  encoded += ch + 27 - 48;
               }
            }
         } else if(ch >= 48) {
            if(-1781797465 == guard) {
               throw new IllegalStateException();
            }

            if(ch <= 57) {
               if(-1781797465 == guard) {
                  throw new IllegalStateException();
               }

               encoded += ch + 27 - 48;
            }
         }

         // Stops once the value reaches this limit, truncating long names after the character that
         // crossed it.
         if(encoded >= 177917621779460413L) {
            if(-1781797465 == guard) {
               throw new IllegalStateException();
            }
            break;
         }
      }

      // Strips trailing zero digits, so "ab_" encodes as 1443 and becomes 39; zeros in the middle
      // remain.
      while (encoded % 37L == 0L) {
         if(-1781797465 == guard) {
            throw new IllegalStateException();
         }

         // Without this check a zero value would loop forever, since 0 % 37 is 0.
         if(encoded == 0L) {
            break;
         }
         encoded /= 37L;
      }

      String result = NameDecoder.decode(encoded);
      if(result == null) {
         if(-1781797465 == guard) {
            throw new IllegalStateException();
         }

         // A null from NameDecoder.decode becomes the empty string, so callers never receive null.
         result = "";
      }

      return result;
   }

   Palette() {
      this.count = 0;
      this.mouseXs = new int[500];
      this.mouseYs = new int[500];
   }

   /**
    * Looks the id up in Definition.cache; on a miss it reads the file from archive group 16,
    * decodes it into a new Definition and caches the result.
    */
   public static Definition loadDefinition(int id, int guard) {
      Definition definition = (Definition)Definition.cache.get(id);
      if(null != definition) {
         if(guard >= 1805150509) {
            throw new IllegalStateException();
         } else {
            return definition;
         }
      } else {
         byte[] data = Definition.archive.readFile(16, id, -1241597669);
         definition = new Definition();
         if(null != data) {
            if(guard >= 1805150509) {
               throw new IllegalStateException();
            }

            definition.decode(new ByteStream(data), (byte)-86);
         }

         // The Definition is cached even when no data was found, so a missing file yields an
         // undecoded default object on every later lookup.
         Definition.cache.put(definition, id);
         return definition;
      }
   }
}
