public class BoState {
	static Model[] names = new Model[100];

	BoState() throws Throwable {
		throw new Error();
	}
}
