/**
 * Carries a label, its size narrowed to a short, and a start time of synced milliseconds / 1000,
 * stored scaled. When a widget is pending, closeActiveWidget looks up the selected widget's event
 * and queues a SpriteEffects with its handlers if both exist. It then clears the flag and
 * refreshes the event, which may be null. interpolate blends from and to in 16-bit fixed point,
 * weighting to by (65536 minus the cosine entry at step*1024/steps) / 2; steps must be nonzero.
 */
public class LabelWidget extends ListNode {

   static final int PADDING = 4;
   String label;
   static final int TEXT_SIZE = 14;
   static final int WIDTH_LIMIT = 112;
   public static final int COLOR_MAIN = 241;
   short size;
   int startTime;
   public static final int COLOR_ALT = 151;


   LabelWidget(String label, int size) {
      this.startTime = (int)(SpriteEffects.syncedTimeMillis((byte)107) / 1000L) * 1805170547;
      this.label = label;
      this.size = (short)size;
   }

   static void closeActiveWidget(byte check) {
      if(!client.widgetPending) {
         if(check == 0) {
            throw new IllegalStateException();
         }

      } else {
         Event event = EventTable.find(Targets.selectedWidget * 857480553, client.selectedChild * -1152922573, (byte)-44);
         if(null != event) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            if(event.handlers != null) {
               if(check == 0) {
                  throw new IllegalStateException();
               }

               SpriteEffects effects = new SpriteEffects();
               effects.source = event;
               effects.parts = event.handlers;
               EventQueue.enqueue(effects, (byte)-61);
            }
         }

         client.widgetPending = false;
         EventState.refresh(event, -453796151);
      }
   }

   static final int interpolate(int from, int to, int step, int steps, int unused) {
      int weight = 65536 - RenderState.cosine[step * 1024 / steps] >> 1;
      return (to * weight >> 16) + (from * (65536 - weight) >> 16);
   }
}
