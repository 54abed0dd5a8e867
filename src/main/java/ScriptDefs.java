public class ScriptDefs {
	static LruCache cache = new LruCache(128);

	ScriptDefs() throws Throwable {
		throw new Error();
	}
}
