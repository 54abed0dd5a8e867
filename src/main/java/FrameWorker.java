/**
 * Runs a background drain of a shared node queue: for each head node, a type 0 node has its data
 * written to its stream and is then unlinked, and a type 1 node has its data read from its stream
 * and is appended to pending. The queue and pending are guarded by queue's monitor. The state
 * countdown is guarded by lock. startWorker schedules a worker when none is running, and the
 * worker exits after enough empty polls, waking any thread blocked in the await methods.
 * sendCachedResponse and sendCachedRequest serve data from a queued write when one exists and
 * otherwise read it from the key.
 */
public class FrameWorker implements Runnable {
    static final int QUEUE_LIMIT = 3;
    static final int WORKER_LIMIT = 18;
    public static final int BUFFER_SIZE = 230;

    /**
     * Nodes waiting for the worker; every access to it, and every change to pending, is made while
     * holding queue's monitor, including the searches in the send methods.
     */
    public static Lock queue = new Lock();
    /**
     * Receives type 1 nodes after their data has been read; it is appended to under queue's
     * monitor, not its own.
     */
    public static Lock pending;

    /**
     * Worker countdown shared through lock; it is read through a multiplier, and a product of zero
     * means no worker is running.
     */
    static int state;
    static Object lock;

    static {
        pending = new Lock();
        state = 0;
        lock = new Object();
    }

    /**
     * Returns at once when state reads zero; otherwise it stores a fixed value in state and waits
     * once on lock, returning after the notifyAll a worker makes when it exits.
     */
    public static void awaitReady() throws InterruptedException {
        synchronized (lock) {
            if (state * -737126171 != 0) {
                state = -1668307731;
                lock.wait();
            }
        }
    }

    /**
     * Same wait on lock as awaitReady.
     */
    public static void awaitDone() throws InterruptedException {
        synchronized (lock) {
            if (state * -737126171 != 0) {
                state = -1668307731;
                lock.wait();
            }
        }
    }

    /**
     * Schedules a new FrameWorker only when state reads zero, then always restores the same value
     * the worker sets after each processed node. Calling it while a worker runs therefore extends
     * that worker's life instead of starting a second one.
     */
    static void startWorker() {
        synchronized (lock) {
            if (-737126171 * state == 0) {
                Camera.overlayFont.schedule(new FrameWorker(), 5, (byte) -62);
            }

            state = -257258632;
        }
    }

    /**
     * Finds the first queued type 0 node whose key equals rev and whose stream is this same key
     * object (identity, not equals). Such a node's data is not yet known to be in the stream, so
     * its bytes are delivered rather than what key.read would return. With no match, key.read
     * supplies the payload.
     */
    static void sendCachedResponse(int rev, Key key, ResponseWriter writer) {
        byte[] payload = null;
        synchronized (queue) {
            for (Node currentNode = (Node) queue.first(); null != currentNode; currentNode = (Node) queue.nextNode()) {
                if (currentNode.key == rev && currentNode.stream == key && 0 == currentNode.type * 1738020263) {
                    payload = currentNode.data;
                    break;
                }
            }
        }
        // Delivery happens after queue is released, so the worker and other producers are not
        // blocked while the writer runs.
        if (payload != null) {
            writer.deliver(key, rev, payload, true, (byte) 45);
        } else {
            writer.deliver(key, rev, key.read(rev, 1220974414), true, (byte) -18);
        }

    }

    /**
     * Same lookup and fallback as sendCachedResponse; only the trailing byte passed to deliver
     * differs.
     */
    static void sendCachedRequest(int rev, Key key, ResponseWriter writer) {
        byte[] payload = null;
        synchronized (queue) {
            for (Node currentNode = (Node) queue.first(); null != currentNode; currentNode = (Node) queue.nextNode()) {
                if (currentNode.key == rev && currentNode.stream == key && 0 == currentNode.type * 1738020263) {
                    payload = currentNode.data;
                    break;
                }
            }
        }
        if (payload != null) {
            writer.deliver(key, rev, payload, true, (byte) -51);
        } else {
            writer.deliver(key, rev, key.read(rev, 1220974414), true, (byte) -20);
        }

    }

    public static void awaitIdle() throws InterruptedException {
        synchronized (lock) {
            if (state * -737126171 != 0) {
                state = -1668307731;
                lock.wait();
            }
        }
    }

    FrameWorker() {
    }

    // Type 0 nodes write their data and are unlinked; type 1 nodes are read and moved to the pending list.
    @Override
    public void run() {
        // Only the head node is fetched under queue's monitor; the stream I/O below runs without
        // it, so other threads can keep adding to and searching the queue meanwhile.
        while (true) {
            Node currentNode = null;
            synchronized (queue) {
                currentNode = (Node) queue.first();
            }

            if (null != currentNode) {
                if (0 == 1738020263 * currentNode.type) {
                    // The node is unlinked only after the write completes, so the send methods can
                    // still find its data until the stream holds it.
                    currentNode.stream.write((int) currentNode.key, currentNode.data, currentNode.data.length, 1597932499);
                    synchronized (queue) {
                        currentNode.unlinkNode();
                    }
                } else if (1 == 1738020263 * currentNode.type) {
                    currentNode.data = currentNode.stream.read((int) currentNode.key, 1220974414);
                    synchronized (queue) {
                        pending.addLast(currentNode);
                    }
                }

                // After a processed node, a countdown above one is reset so the worker keeps
                // going; otherwise state is cleared, waiters on lock are woken and the worker
                // ends.
                synchronized (lock) {
                    if (1 < state * -737126171) {
                        state = -257258632;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            } else {
                // Empty queue: sleep 100 ms, then lower the countdown; once it is no longer above
                // one, the worker clears state, wakes waiters and exits, so a run of empty polls
                // stops it.
                Renderer.sleepThread(100L);
                synchronized (lock) {
                    if (1 < -737126171 * state) {
                        state -= -1668307731;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs the same drain loop as run on the calling thread, with the same exit rules on state;
     * only the trailing argument to write differs.
     */
    public void pumpQueue() {
        while (true) {
            Node currentNode = null;
            synchronized (queue) {
                currentNode = (Node) queue.first();
            }

            if (null != currentNode) {
                if (0 == 1738020263 * currentNode.type) {
                    currentNode.stream.write((int) currentNode.key, currentNode.data, currentNode.data.length, 1797564554);
                    synchronized (queue) {
                        currentNode.unlinkNode();
                    }
                } else if (1 == 1738020263 * currentNode.type) {
                    currentNode.data = currentNode.stream.read((int) currentNode.key, 1220974414);
                    synchronized (queue) {
                        pending.addLast(currentNode);
                    }
                }

                synchronized (lock) {
                    if (1 < state * -737126171) {
                        state = -257258632;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            } else {
                Renderer.sleepThread(100L);
                synchronized (lock) {
                    if (1 < -737126171 * state) {
                        state -= -1668307731;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same loop as run.
     */
    public void pumpQueueAlt() {
        while (true) {
            Node currentNode = null;
            synchronized (queue) {
                currentNode = (Node) queue.first();
            }

            if (null != currentNode) {
                if (0 == 1738020263 * currentNode.type) {
                    // Only this trailing write argument differs from run.
                    currentNode.stream.write((int) currentNode.key, currentNode.data, currentNode.data.length, 1032118117);
                    synchronized (queue) {
                        currentNode.unlinkNode();
                    }
                } else if (1 == 1738020263 * currentNode.type) {
                    currentNode.data = currentNode.stream.read((int) currentNode.key, 1220974414);
                    synchronized (queue) {
                        pending.addLast(currentNode);
                    }
                }

                synchronized (lock) {
                    if (1 < state * -737126171) {
                        state = -257258632;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            } else {
                Renderer.sleepThread(100L);
                synchronized (lock) {
                    if (1 < -737126171 * state) {
                        state -= -1668307731;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same loop as run.
     */
    public void pumpQueueFast() {
        while (true) {
            Node currentNode = null;
            synchronized (queue) {
                currentNode = (Node) queue.first();
            }

            if (null != currentNode) {
                if (0 == 1738020263 * currentNode.type) {
                    // Only this trailing write argument differs from run.
                    currentNode.stream.write((int) currentNode.key, currentNode.data, currentNode.data.length, -1158973412);
                    synchronized (queue) {
                        currentNode.unlinkNode();
                    }
                } else if (1 == 1738020263 * currentNode.type) {
                    currentNode.data = currentNode.stream.read((int) currentNode.key, 1220974414);
                    synchronized (queue) {
                        pending.addLast(currentNode);
                    }
                }

                synchronized (lock) {
                    if (1 < state * -737126171) {
                        state = -257258632;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            } else {
                Renderer.sleepThread(100L);
                synchronized (lock) {
                    if (1 < -737126171 * state) {
                        state -= -1668307731;
                    } else {
                        state = 0;
                        lock.notifyAll();
                        return;
                    }
                }
            }
        }
    }
}
