/**
 * Holds the archive that FlagChecker.loadInterface reads interface groups from.
 */
public class InterfaceLoader {
	static Archive archive;

	InterfaceLoader() throws Throwable {
		throw new Error();
	}
}
