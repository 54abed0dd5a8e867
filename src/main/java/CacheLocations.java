import java.io.File;
import java.io.IOException;

/**
 * Where the cache folder may be: the home directory first, then each root and folder name pair.
 */
public class CacheLocations {
	/**
	 * Replaced by the cache folder's path once openCache runs.
	 */
	static String homeDirectory = System.getProperty("user.home");
	static String[] rootPaths = {System.getProperty("user.home") + "/"};
	static BufferedFile randomDat;

	CacheLocations() throws Throwable {
		throw new Error();
	}

	/**
	 * Opens the cache in folder, making it when absent: random.dat, the index store (its file n is
	 * the index of archive n) and a store and archive per role. Archive ids:
	 *  0 frames         AnimationLoader
	 *  1 frame sets     SkeletonLoader
	 *  2 config         client.configArchive, the definition holders, GameConstants.configArchive
	 *  3 interfaces     InterfaceLoader
	 *  4 sound effects  StateHolder.soundArchive, MusicPlayer.soundEffectArchive, ModelLoader
	 *  5 maps           RegionLoader.mapArchive
	 *  6 music          MusicLoader, Palette.musicArchive, MusicPlayer.musicArchive
	 *  7 models         (nothing reads it here)
	 *  8 sprites        SpriteLoader
	 *  9 textures       TextureLoader
	 * 10 landscapes     RegionLoader.landscapeArchive
	 * 11 sound samples  MusicPlayer.sampleArchive
	 * 12 binary         BufferedFile.sharedArchive
	 * 13 shared stream  Launcher.sharedStream, GameCache.cacheSource and cacheStore
	 * 14 scripts        ScriptDefs
	 */
	static void openCache(File folder) {
		// Creates the folder and any missing parents. An existing folder is left as is.
		folder.mkdirs();
		// Updated before any cache file is opened.
		homeDirectory = folder.getPath();
		randomDat = null;
		try {
			Launcher.openRandomAccessFile(941535752);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Key index = new Key(new File(folder, "index"));
		// Ids 0 to 14, all sharing the one index store.
		ResponseWriter[] archives = new ResponseWriter[15];
		for (int id = 0; id < archives.length; id++) {
			// Each store file is named after its id. For example, archive5 holds maps.
			archives[id] = new ResponseWriter(index, new Key(new File(folder, "archive" + id)), id);
		}
		AnimationLoader.archive = archives[0];
		SkeletonLoader.archive = archives[1];
		// A chained assignment, so all these holders get the same archive object.
		client.configArchive = ObjectDefinition.archive = Definition.archive = SpriteDefinition.archive = archives[2];
		GameConstants.configArchive = UpdateRecord.configArchive = archives[2];
		InterfaceLoader.archive = archives[3];
		StateHolder.soundArchive = MusicPlayer.soundEffectArchive = ModelLoader.archive = archives[4];
		RegionLoader.mapArchive = archives[5];
		MusicLoader.archive = MusicPlayer.musicArchive = Palette.musicArchive = archives[6];
		SpriteLoader.archive = archives[8];
		TextureLoader.archive = archives[9];
		RegionLoader.landscapeArchive = archives[10];
		MusicPlayer.sampleArchive = archives[11];
		BufferedFile.sharedArchive = archives[12];
		Launcher.sharedStream = GameCache.cacheStore = archives[13];
		GameCache.cacheSource = archives[13];
		ScriptDefs.archive = archives[14];
	}
}
