/**
 * Three fixed instances with codes 0, 1 and 2, named for address kinds, and a helper that prints a
 * packed 32-bit IPv4 value in dotted form.
 */
public class Theme
{
	public static final Theme NONE = new Theme(0);
	public static final Theme IPV4 = new Theme(1);
	public static final Theme IPV6 = new Theme(2);
	public final int code;
	public static final int RETRY_COUNT = 187;
	public static final int BUFFER_SIZE = 75;
	public static final int TIMEOUT_MS = 41;
	static int[] spritePalette;
	static final int MAX_PORT = 1004;
	static final int VERSION = 3;

	public static String formatIp(int address, byte bool)
	{
		// Masking each shifted value with 0xff keeps the sign bits of a negative int out of the
		// first part; for example, 0x01020304 prints 1.2.3.4. The byte argument is unused.
		int first = address >> 24 & 0xff;
		int second = address >> 16 & 0xff;
		int third = address >> 8 & 0xff;
		int fourth = address & 0xff;
		return first + "." + second + "." + third + "." + fourth;
	}

	Theme(int id)
	{
		// code holds the id multiplied by a constant, not the id itself.
		this.code = id * -2043495041;
	}
}
