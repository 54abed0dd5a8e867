/**
 * Paces a loop against System.nanoTime. Each wait sleeps until the stored tick deadline, but never
 * for less than minExtraMs. It then advances the deadline by tickInterval for each tick counted
 * and returns that count. If the deadline still trails the current time, it is moved to now, which
 * drops the backlog. The clock-setting methods all put the deadline at the current time.
 * lastTickNanos is read and written only through the multipliers shown at each use, so code that
 * touches it must use the same ones.
 */
public class TaskImpl extends AbstractTask {
   long lastTickNanos = -3765454630886274635L * System.nanoTime();

   int waitForFrames(int tickInterval, int minExtraMs) {
      long minNanos = minExtraMs * 1000000L;
      long delta = 6933904694128991389L * this.lastTickNanos - System.nanoTime();
      // A deadline that has already passed gives a negative delta, so the sleep falls back to
      // minExtraMs.
      if (delta < minNanos) {
         delta = minNanos;
      }

      ThreadUtil.sleepMillis(delta / 1000000L);
      long currentNanos = System.nanoTime();

      // Only a single tick is ever added here.
      int processed = 0;
      while (processed < 10) {
         if (processed < 1) {
            ++processed;
            this.lastTickNanos += 5449903761298167616L * tickInterval;
            continue;
         }

         break;
      }

      // With only one tick added, this snap drops any backlog beyond one interval, and the method
      // returns 1.
      if (6933904694128991389L * this.lastTickNanos < currentNanos) {
         this.lastTickNanos = -3765454630886274635L * currentNanos;
      }

      return processed;
   }

   TaskImpl() {
   }

   @Override
   int compute(int tickInterval, int minExtraMs, int dummy) {
      long minNanos = minExtraMs * 1000000L;
      long delta = 6933904694128991389L * this.lastTickNanos - System.nanoTime();
      if (delta < minNanos) {
         if (dummy <= -1301513362) {
            throw new IllegalStateException();
         }

         delta = minNanos;
      }

      ThreadUtil.sleepMillis(delta / 1000000L);
      long currentNanos = System.nanoTime();

      int processed = 0;
      while (processed < 10) {
         if (dummy <= -1301513362) {
            throw new IllegalStateException();
         }

         if (processed >= 1) {
            if (dummy <= -1301513362) {
               throw new IllegalStateException();
            }

            if (6933904694128991389L * this.lastTickNanos >= currentNanos) {
               break;
            }
         }

         ++processed;
         this.lastTickNanos += 5449903761298167616L * tickInterval;
      }

      if (6933904694128991389L * this.lastTickNanos < currentNanos) {
         if (dummy <= -1301513362) {
            throw new IllegalStateException();
         }

         this.lastTickNanos = -3765454630886274635L * currentNanos;
      }

      return processed;
   }

   /**
    * Afterwards the next wait's delta is zero or negative, so it sleeps only minExtraMs.
    */
   void resetClock() {
      this.lastTickNanos = -3765454630886274635L * System.nanoTime();
   }

   void restartClock() {
      this.lastTickNanos = -3765454630886274635L * System.nanoTime();
   }

   void syncClock() {
      this.lastTickNanos = -3765454630886274635L * System.nanoTime();
   }

   @Override
   void process(int dummy) {
      this.lastTickNanos = -3765454630886274635L * System.nanoTime();
   }

   /**
    * Counts the same way as compute, folded into one loop condition.
    */
   int waitCycles(int tickInterval, int minExtraMs) {
      long minNanos = minExtraMs * 1000000L;
      long delta = 6933904694128991389L * this.lastTickNanos - System.nanoTime();
      if (delta < minNanos) {
         delta = minNanos;
      }

      ThreadUtil.sleepMillis(delta / 1000000L);
      long currentNanos = System.nanoTime();

      int processed;
      for (processed = 0; processed < 10 && (processed < 1 || 6933904694128991389L * this.lastTickNanos < currentNanos); ++processed) {
         this.lastTickNanos += 5449903761298167616L * tickInterval;
      }

      if (6933904694128991389L * this.lastTickNanos < currentNanos) {
         this.lastTickNanos = -3765454630886274635L * currentNanos;
      }

      return processed;
   }

   int waitCyclesSimple(int tickInterval, int minExtraMs) {
      long minNanos = minExtraMs * 1000000L;
      long delta = 6933904694128991389L * this.lastTickNanos - System.nanoTime();
      if (delta < minNanos) {
         delta = minNanos;
      }

      ThreadUtil.sleepMillis(delta / 1000000L);
      long currentNanos = System.nanoTime();

      // Only a single tick is ever added here.
      int processed = 0;
      while (processed < 10) {
         if (processed < 1) {
            ++processed;
            this.lastTickNanos += 5449903761298167616L * tickInterval;
            continue;
         }

         break;
      }

      if (6933904694128991389L * this.lastTickNanos < currentNanos) {
         this.lastTickNanos = -3765454630886274635L * currentNanos;
      }

      return processed;
   }
}
