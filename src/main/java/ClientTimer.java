import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Starts the program's background tasks, each on a thread of its own, and hands out the sound
 * output device.
 */
public class ClientTimer {
	PixelRenderer soundDevice;
	int passes;

	/**
	 * Runs task on a new daemon thread at the given priority.
	 */
	void schedule(Runnable task, int priority, byte guard) {
		Thread thread = new Thread(task);
		// A daemon thread never keeps the JVM running on exit.
		thread.setDaemon(true);
		thread.setPriority(priority);
		thread.start();
	}

	/**
	 * Opens url on a thread of its own. The holder's status turns 1, with the stream in
	 * result, once it is open, or 2 if opening fails.
	 */
	ConfigHolder request(URL url, int guard) {
		ConfigHolder holder = new ConfigHolder();
		schedule(() -> {
			try {
				// The stream is left open for whoever reads the holder.
				holder.result = new DataInputStream(url.openStream());
				holder.status = 1;
			} catch (IOException e) {
				// On failure, result stays unset.
				holder.status = 2;
			}
		}, 5, (byte) 0);
		return holder;
	}

	PixelRenderer getSoundDevice(int guard) {
		// Created on first request, then reused.
		if (soundDevice == null) {
			soundDevice = new SoundDevice();
		}
		return soundDevice;
	}

	/**
	 * Releases a pending entry: it leaves its list.
	 */
	static void release(Decoder entry, boolean flag, byte guard) {
		entry.unlinkNode();
	}
}
