/*
 * Keeps a static File and a ready flag, false until set; construction throws.
 */
import java.io.File;

public class Sprites {
	static File file;
	static boolean ready;

	Sprites() throws Throwable {
		throw new Error();
	}
}
