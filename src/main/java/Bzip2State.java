/**
 * Holds the fixed limits and working arrays for a block decoder. The constructor sets the limits
 * (16 groups, alphabet of 258, 6 tables, 50 iterations, input cap 18002) and allocates each array
 * from literals of the same sizes. The int fields hold position, bit and counter state for the
 * arrays. The static flushPending shares none of this: it writes an opcode to the client's out
 * buffer, releases entries from the client's pending list, then reports and clears a pending flag.
 */
public final class Bzip2State {
    final int maxIterations;
    final int bitmapGroups;
    final int alphabetSize;
    final int tableCount;
    /**
     * blockSize is set inline, unlike the other limits, which the constructor assigns; mtfBuffer
     * is allocated with the same 4096.
     */
    final int blockSize = 4096;
    final int maxInputSize;

    byte[] inputBuffer;
    int inputOffset;
    byte[][] codeLengths;
    int blockCount;
    int bitPosition;
    int bitBuffer;
    int runLength;
    byte lastByte;
    int[] groupUsed;
    int selectorIndex;
    int blockStart;
    int originPointer;
    int endOfBlock;
    int streamPosition;
    int numSelectors;
    int[] byteCounts;
    int decodedCount;
    int crcValue;
    static int[] sharedBuffer;
    int writeIndex;
    boolean[] inUse;
    boolean[] inUseGroups;
    byte[] seqToUnseq;
    byte[] mtfBuffer;
    int blockIndex;
    byte[] blockBytes;
    byte[] tempBytes;
    byte[] outputBuffer;
    int[][] limitTable;
    int[][] baseTable;
    int[][] permTable;
    int[] minLengths;
    int[] cftab;
    static int instanceCount;

    /**
     * guard must be positive, but it is only checked at branch points, so with an empty pending
     * list and no pending flag a non-positive guard passes after the opcode is written.
     */
    static final void flushPending(byte guard) {
        client.outBuffer.writeOpcode(24, 721851684);
        for (Decoder entity = (Decoder) client.pendingList.first(); entity != null; entity = (Decoder) client.pendingList.nextNode()) {
            if (guard <= 0) {
                throw new IllegalStateException();
            }
            // An entry is released when its state, scaled by the multiplier, is 0 or 3; any other
            // value continues to the next node without releasing.
            if (entity.state * 1659907005 != 0) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                if (3 != 1659907005 * entity.state) {
                    continue;
                }
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
            }
            ClientTimer.release(entity, true, (byte) -49);
        }
        if (client.pendingFlag != null) {
            if (guard <= 0) {
                throw new IllegalStateException();
            }
            // The flag is passed to Resampler.flagSeen and then nulled, so a later call does not
            // report it again.
            Resampler.flagSeen(client.pendingFlag, -2047813592);
            client.pendingFlag = null;
        }
    }

    Bzip2State() {
        bitmapGroups = 16;
        alphabetSize = 258;
        tableCount = 6;
        maxIterations = 50;
        maxInputSize = 18002;
        bitBuffer = 0;
        bitPosition = 0;
        // These arrays have one slot per byte value.
        byteCounts = new int[256];
        // cftab has 257 slots, one more than the per-byte arrays around it.
        cftab = new int[257];
        inUse = new boolean[256];
        inUseGroups = new boolean[16];
        seqToUnseq = new byte[256];
        mtfBuffer = new byte[4096];
        groupUsed = new int[16];
        // Both byte buffers use the literal 18002 rather than maxInputSize, so changing the field
        // alone does not resize them.
        blockBytes = new byte[18002];
        tempBytes = new byte[18002];
        // Per-table arrays are 6 x 258, the same values as tableCount and alphabetSize, written as
        // literals.
        codeLengths = new byte[6][258];
        limitTable = new int[6][258];
        baseTable = new int[6][258];
        permTable = new int[6][258];
        minLengths = new int[6];
    }

}
