/**
 * Holds a shared Model array, null until assigned; constructing the class always throws.
 */
public class ButtonStore {
	static Model[] buttons;

	ButtonStore() throws Throwable {
		throw new Error();
	}
}
