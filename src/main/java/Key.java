import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The disk store of one archive in the cache folder: file id n is kept as n.dat in the store's
 * folder, so what is written stays across runs. The statics are shared values other classes keep
 * here; they are stored scaled like every other field.
 */
public class Key {
	static int cameraYaw;
	static int trackFile;
	final File folder;

	Key(File folder) {
		this.folder = folder;
		// The mkdirs result is ignored; a folder that cannot be made shows up as failed reads and
		// writes.
		folder.mkdirs();
	}

	/**
	 * Returns null when the store holds no file with this id.
	 */
	synchronized byte[] read(int id, int guard) {
		File file = new File(folder, id + ".dat");
		if (!file.exists()) {
			return null;
		}
		try {
			// An unreadable file gives null, the same as a missing one.
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	synchronized boolean write(int id, byte[] data, int length, int guard) {
		// Replaces the whole file with the first length bytes; any I/O failure gives false.
		try (FileOutputStream out = new FileOutputStream(new File(folder, id + ".dat"))) {
			out.write(data, 0, length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
