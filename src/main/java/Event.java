/**
 * An interface component. Ints are stored multiplied by the inverse of their readers'
 * multipliers: slot (read x1192169167), cycle (x-862440437), keyLow (x-1956799967), keyHigh
 * (x401742633), fallback (x-2093921155), scrollY (x1589909327), width (x1867059321). The handler
 * lists hold a script id then its arguments: parts run on load, handlerParts on select, handlers
 * on close.
 */
public class Event {
	static Event[][] groups = new Event[1000][];
	static LruCache definitionCache = new LruCache(64);
	static LruCache imageCache = new LruCache(64);
	static LruCache modelCache = new LruCache(64);
	int id = -1;
	int slot;
	int cycle;
	boolean active;
	int keyLow;
	int keyHigh;
	int fallback;
	int scrollY;
	int width;
	int framePulseCounter;
	int soundPulseCounter;
	int[] conditionTypes;
	int[] conditionValues;
	int[][] valueScripts;
	String[] actions;
	Object[] opListener;
	Object[] parts;
	Object[] handlerParts;
	Object[] handlers;
	Event[] children;
}
