/**
 * Holds a shared array of 100 Model slots, all null until set.
 */
public class BoState {
	static Model[] markerIcons = new Model[100];

	BoState() throws Throwable {
		throw new Error();
	}
}
