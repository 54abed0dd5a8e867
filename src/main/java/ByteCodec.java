/**
 * Declares one method that computes an integer code from a byte argument.
 */
public interface ByteCodec {

	int computeCode(byte guard);
}
