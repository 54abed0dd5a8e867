/**
 * Mutable record of int counters, head and tail WidgetBase links and shared static tables; the
 * constructor only zeroes flags and count.
 */
public final class PixelRegion
{
    int minX;
    int minY;
    public static final int CODE = 69;
    int count;
    int maxCount;
    public WidgetBase head;
    public WidgetBase tail;
    public int flags;
    static TaskPool loaderRef;
    static InterfaceSlot[] slots;
    int state;
    static int[] lookup;
    int index;
    static final int MASK = 31;

    PixelRegion()
    {
        flags = 0;
        count = 0;
    }
}
