/**
 * Keeps static stacks of reusable byte arrays for three fixed sizes, and offers two small helpers:
 * a check on whether an event counts as active, and a colour-tagged amount formatter. The pool
 * counters are shared static state, and acquireBuffer is synchronized so concurrent callers do not
 * take the same array.
 */
public class ByteArrayPool {

   static int freeLarge = 0;
   static int freeMedium = 0;
   static int freeSmall = 0;
   static byte[][] largePool = new byte[1000][];
   static byte[][] mediumPool = new byte[250][];
   static byte[][] smallPool = new byte[50][];
   public static final int LIMIT_BYTE = 81;


   /**
    * Always throws, so the class is used only through its static members.
    */
   ByteArrayPool() throws Throwable {
      throw new Error();
   }

   // Hands out a pooled array for the sizes 100, 5000 and 30000, otherwise allocates a new one.
   static synchronized byte[] acquireBuffer(int size, byte guard) {
      if(100 == size) {
         if(guard <= 0) {
            throw new IllegalStateException();
         }

         // When arrays are pooled, the count is decremented and the array at the new count is
         // taken; its slot is nulled so the pool no longer holds it. Sizes 5000 and 30000 below
         // follow the same steps with their own pools.
         if(-1872502697 * freeLarge > 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            byte[] buffer = largePool[(freeLarge -= 739969895) * -1872502697];
            largePool[freeLarge * -1872502697] = null;
            return buffer;
         }
      }

      if(size == 5000) {
         if(guard <= 0) {
            throw new IllegalStateException();
         }

         if(freeMedium * 1657131263 > 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            byte[] buffer = mediumPool[(freeMedium -= -677826817) * 1657131263];
            mediumPool[1657131263 * freeMedium] = null;
            return buffer;
         }
      }

      if(size == 30000) {
         if(guard <= 0) {
            throw new IllegalStateException();
         }

         if(freeSmall * -970439937 > 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            byte[] buffer = smallPool[(freeSmall -= 1565441279) * -970439937];
            smallPool[freeSmall * -970439937] = null;
            return buffer;
         }
      }

      // Any other size, or a pooled size whose pool is empty, gets a fresh array.
      return new byte[size];
   }

   static boolean isActive(Event event, int guard) {
      // Outside debug mode the result is just event.active; in debug mode a nonzero resolved value
      // or a zero slot forces false first.
      if(client.debugMode) {
         if(guard != 1867059321) {
            throw new IllegalStateException();
         }

         if(Node.resolveVarValue(event, -1527544547) != 0) {
            if(guard != 1867059321) {
               throw new IllegalStateException();
            }

            return false;
         }

         if(event.slot * 1192169167 == 0) {
            if(guard != 1867059321) {
               throw new IllegalStateException();
            }

            return false;
         }
      }

      return event.active;
   }

   static final String formatAmount(int amount, byte guard) {
      // Amounts below 100000 print in full in yellow, below 10,000,000 in whole thousands in white
      // (123456 gives 123 plus the thousand suffix), and above that in whole millions in green;
      // integer division drops the remainder.
      if(amount < 100000) {
         if(guard <= 1) {
            throw new IllegalStateException();
         }

         return "<col=ffff00>" + amount + "</col>";
      }

      if(amount < 10000000) {
         if(guard <= 1) {
            throw new IllegalStateException();
         }

         return "<col=ffffff>" + amount / 1000 + Strings.SUFFIX_THOUSAND + "</col>";
      }

      return "<col=00ff80>" + amount / 1000000 + Strings.SUFFIX_MILLION + "</col>";
   }
}
