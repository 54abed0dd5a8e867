/**
 * Entries chain through next. status and result are volatile, so writes to them become visible
 * across threads.
 */
public class ConfigHolder {
   ConfigHolder next;
   static final int TYPE_NONE = 0;
   public static final int TYPE_FIRST = 1;
   public static final int TYPE_LAST = 2;
   public volatile int status = 0;
   public int id;
   Object value;
   public volatile Object result;
   int size;

   ConfigHolder() {
   }
}
