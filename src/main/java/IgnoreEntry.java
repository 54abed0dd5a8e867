/**
 * Pairs a name with a previous name; both start null.
 */
public class IgnoreEntry {
	String name;
	String previousName;
}
