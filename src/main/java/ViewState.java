/**
 * Keeps a static Object and an int, lookHeight; construction always throws Error.
 */
public class ViewState {
	static Object previousSelection;
	static int lookHeight;

	ViewState() throws Throwable {
		throw new Error();
	}
}
