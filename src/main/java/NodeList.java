/**
 * Circular doubly linked list of ListNode around a self-linked sentinel. Nodes are appended at the
 * tail, and the list is walked forward from peekFirst with nextNode. insertBack, append, pushBack
 * and addLast have identical bodies. Each first unlinks a node whose prev is set, so moving a node
 * from another list takes one call.
 */
public class NodeList {
	/**
	 * The node the next nextNode call returns; the sentinel in this slot marks the end of a walk.
	 */
	ListNode cursor;
	ListNode sentinel = new ListNode();

	public ListNode peekFirst() {
		ListNode first = this.sentinel.next;
		if (first == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			// The cursor starts at the second node, so the first nextNode after this returns the
			// second element, not the first.
			this.cursor = first.next;
			return first;
		}
	}

	public void insertBack(ListNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		// The node goes between the old tail and the sentinel, and the neighbours are then patched
		// through its new links.
		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void append(ListNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void pushBack(ListNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void addLast(ListNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public NodeList() {
		// With both links on itself, the sentinel lets peekFirst see an empty list and return
		// null.
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Call only after peekFirst. Once it returns null the cursor is null, and a further call
	 * throws NullPointerException.
	 */
	public ListNode nextNode() {
		ListNode current = this.cursor;
		if (current == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = current.next;
			return current;
		}
	}
}
