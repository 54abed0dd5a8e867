/**
 * A component script, the one file of group id in archive: an instruction count (short), then
 * per instruction its opcode (byte) and operand (int); EventQueue.run runs them. Scripts are
 * cached by id.
 */
public class ScriptDefs extends Definable {
	static LruCache cache = new LruCache(128);
	static Archive archive;
	int[] code;

	/**
	 * Null while the archive lacks the script.
	 */
	static ScriptDefs get(int id) {
		ScriptDefs script = (ScriptDefs) cache.get(id);
		// A cached script skips the read. Without an archive, an uncached id gives null.
		byte[] data = script != null || archive == null ? null : archive.getFlatFile(id, 0);
		if (data != null) {
			ByteStream stream = new ByteStream(data);
			script = new ScriptDefs();
			// Each instruction takes two slots: the opcode at an even index and the operand at the
			// odd one after it. Example: a count of 3 gives 6 ints.
			script.code = new int[stream.readUnsignedShort(0) * 2];
			for (int index = 0; index < script.code.length; index++) {
				script.code[index] = index % 2 == 0 ? stream.readUnsignedByte(0) : stream.readInt(0);
			}
			// Only a script that was read is cached, so a miss is tried again on the next call.
			cache.put(script, id);
		}
		return script;
	}
}
