/**
 * Adds a second pair of links so a node can sit in two lists at once; unlink skips a node that is
 * not linked.
 */
public class Definable extends CacheNode {

	Definable previousLinked;
	Definable nextLinked;

	public void unlink() {
		if (previousLinked == null) {
			return;
		}

		previousLinked.nextLinked = nextLinked;
		nextLinked.previousLinked = previousLinked;
		nextLinked = null;
		previousLinked = null;
	}

	protected Definable() {
	}
}
