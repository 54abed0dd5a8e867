/**
 * Holds three shared path strings, null until assigned; construction always throws.
 */
public class Directories {
	static String primary;
	static String secondary;
	static String tertiary;

	Directories() throws Throwable {
		throw new Error();
	}
}
