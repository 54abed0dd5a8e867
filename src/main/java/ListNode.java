/**
 * Doubly linked node. unlink splices it out of its list and clears both links; a node whose prev
 * is null counts as unlinked and is left alone.
 */
public class ListNode {
    ListNode next;
    ListNode prev;

    protected ListNode() {
    }

    public void unlink() {
        if (this.prev == null) {
            return;
        } else {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }
    }
}
