/**
 * Circular doubly linked list of CacheNode built around a sentinel, so inserts and removals need
 * no null checks at the ends. Nodes go in at the head, at the tail, or before a given node. A node
 * whose prev is already set is first detached with unlinkNode. first or last starts a walk by
 * setting cursor, and nextNode or previousNode steps it until the sentinel is reached and null
 * comes back. Several methods have identical bodies under different names.
 */
public class Lock {
    /**
     * The sentinel's next is the head and its prev the tail; it is never returned as an element.
     */
    public CacheNode sentinel = new CacheNode();
    /**
     * The node the next step of a walk returns; null when no walk is active or the last one ended.
     */
    CacheNode cursor;

    /**
     * Detaches nodes one at a time through unlinkNode, head first, instead of only relinking the
     * sentinel, and ends any walk. clearNodes has the same body.
     */
    public void clear() {
        while (true) {
            CacheNode first = this.sentinel.next;
            if (first == this.sentinel) {
                this.cursor = null;
                return;
            }

            first.unlinkNode();
        }
    }

    /**
     * Returns the head, or null when empty. It sets cursor to the head's successor, so the
     * following nextNode yields the second node.
     */
    public CacheNode first() {
        CacheNode first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    /**
     * Links node directly ahead of before, which may be the sentinel; passing the sentinel appends
     * at the tail. linkBefore has the same body.
     */
    public static void insertBefore(CacheNode node, CacheNode before) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = before.prev;
        node.next = before;
        // The node's own links are set first because the two neighbour updates go through them;
        // swapping the order would patch the wrong nodes.
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Detaches and returns the head, or null when empty. The cursor is left as it is. takeFirst
     * has the same body.
     */
    public CacheNode removeFirst() {
        CacheNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            first.unlinkNode();
            return first;
        }
    }

    /**
     * Detaches and returns the tail, or null when empty; takeLast has the same body.
     */
    public CacheNode removeLast() {
        CacheNode last = this.sentinel.prev;
        if (last == this.sentinel) {
            return null;
        } else {
            last.unlinkNode();
            return last;
        }
    }

    public void clearNodes() {
        while (true) {
            CacheNode first = this.sentinel.next;
            if (first == this.sentinel) {
                this.cursor = null;
                return;
            }

            first.unlinkNode();
        }
    }

    /**
     * Returns the tail and points cursor at the node before it, ready for a backward walk with
     * previousNode; an empty list gives null.
     */
    public CacheNode last() {
        CacheNode last = this.sentinel.prev;
        if (last == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = last.prev;
            return last;
        }
    }

    /**
     * Call only after last. Once it returns null the cursor is null, and a further call throws
     * NullPointerException.
     */
    public CacheNode previousNode() {
        CacheNode current = this.cursor;
        // Reaching the sentinel ends the walk. Example: for list A, B, last returns B with cursor
        // at A, then previousNode returns A and then null.
        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.prev;
            return current;
        }
    }

    /**
     * Tail insert: the node goes between the old tail and the sentinel. pushBack and append have
     * the same body.
     */
    public void addLast(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Forward counterpart of previousNode, called after first; it returns the node at the cursor
     * and moves the cursor to its successor.
     */
    public CacheNode nextNode() {
        CacheNode current = this.cursor;
        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.next;
            return current;
        }
    }

    /**
     * Head insert: the node goes between the sentinel and the old head. pushFront, prepend,
     * addHead and insertFirst have the same body.
     */
    public void addFirst(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushBack(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushFront(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void prepend(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void addHead(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void linkBefore(CacheNode node, CacheNode before) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = before.prev;
        node.next = before;
        node.prev.next = node;
        node.next.prev = node;
    }

    public CacheNode takeFirst() {
        CacheNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            first.unlinkNode();
            return first;
        }
    }

    /**
     * An empty list is the sentinel linked to itself both ways. Every insert relies on this to
     * find its neighbours, and every read relies on it to detect emptiness.
     */
    public Lock() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public CacheNode takeLast() {
        CacheNode last = this.sentinel.prev;
        if (last == this.sentinel) {
            return null;
        } else {
            last.unlinkNode();
            return last;
        }
    }

    public void append(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void insertFirst(CacheNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }
}
