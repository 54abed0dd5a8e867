/**
 * Static helpers: reading a length-prefixed string decoded through StringReader.huffman and UTF-8,
 * and finding a codec by its computed code. The constructor throws, so no instance is made.
 */
public class Utils {
    static final int CODE_35 = 35;
    static final int CODE_2 = 2;
    static final int CODE_3 = 3;
    static final int CODE_5 = 5;
    static final int CODE_12 = 12;
    static final int CODE_33 = 33;
    static final int CODE_7 = 7;
    static final int CODE_4 = 4;
    static final int CODE_15 = 15;
    static int[] scratchIndices;
    static final int CODE_6 = 6;
    static final int CODE_1 = 1;
    static final int CODE_44 = 44;
    static final int CODE_1005 = 1005;
    static final int CODE_40 = 40;
    static final int CODE_53 = 53;
    public static final int CODE_70 = 70;
    public static final int CODE_171 = 171;

    /**
     * The length is clamped to 32767, so 40000 reads as 32767. The decoder's return value is added
     * to position before UTF-8 decoding.
     */
    public static String readUtf8String(ByteStream stream, byte guard) {
        int length = stream.readUnsignedShort(1811835870);
        if (length > 32767) {
            if (guard != 1) throw new IllegalStateException();
            length = 32767;
        }
        byte[] bytes = new byte[length];
        stream.position += StringReader.huffman.decodeBits(stream.payload, stream.position * -922987279, bytes, 0, length, -308170612) * -1657529327;
        return ByteDecoder.decodeUtf8(bytes, 0, length);
    }

    Utils() throws Throwable {
        throw new Error();
    }

    /**
     * A linear scan returns the first codec whose computeCode equals id; an empty array or no
     * match gives null.
     */
    public static ByteCodec findById(ByteCodec[] codecs, int id, int guard) {
        for (int index = 0; index < codecs.length; index++) {
            if (guard != 1289348693) throw new IllegalStateException();
            ByteCodec codec = codecs[index];
            if (id == codec.computeCode((byte) 4)) {
                if (guard != 1289348693) throw new IllegalStateException();
                return codec;
            }
        }
        return null;
    }
}
