/**
 * A node of the interface tree; each keeps its own cursor over its children.
 */
public class Widget extends CacheNode {
	boolean active;
	Pathing animation;
	final Lock children = new Lock();

	Widget firstChild() {
		return (Widget) children.first();
	}

	Widget nextChild() {
		// Continues from the last firstChild or nextChild call on this widget.
		return (Widget) children.nextNode();
	}
}
