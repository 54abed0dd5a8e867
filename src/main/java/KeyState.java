import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The key and focus listener and the table of keys held down, by the client's key codes: 81
 * shift, 82 control, 96 left, 97 right, 98 up, 99 down. The static loadItemDefinition is kept here too.
 */
public class KeyState implements KeyListener, FocusListener {
	static KeyState listener = new KeyState();
	/**
	 * Indexed by the client codes below, all under 112.
	 */
	static boolean[] pressed = new boolean[112];

	static int codeOf(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_SHIFT:
			return 81;
		case KeyEvent.VK_CONTROL:
			return 82;
		case KeyEvent.VK_LEFT:
			return 96;
		case KeyEvent.VK_RIGHT:
			return 97;
		case KeyEvent.VK_UP:
			return 98;
		case KeyEvent.VK_DOWN:
			return 99;
		default:
			// -1 marks a key the table does not track, so press and release ignore it.
			return -1;
		}
	}

	@Override
	public synchronized void keyPressed(KeyEvent e) {
		int code = codeOf(e);
		if (code >= 0) {
			pressed[code] = true;
		}
	}

	@Override
	public synchronized void keyReleased(KeyEvent e) {
		int code = codeOf(e);
		if (code >= 0) {
			pressed[code] = false;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Keys let go while the window had no focus would stay held, so every key is released.
	 */
	@Override
	public synchronized void focusLost(FocusEvent e) {
		java.util.Arrays.fill(pressed, false);
	}

	/**
	 * The item definition id, decoded from group 10 of the config archive and cached; missing
	 * data gives a default definition, cached too.
	 */
	static SpawnRegistry loadItemDefinition(int id, int guard) {
		SpawnRegistry definition = (SpawnRegistry) SpawnRegistry.definitionCache.get(id);
		if (definition != null) {
			return definition;
		}
		definition = new SpawnRegistry();
		// Without a config archive the data counts as missing and the default definition is built.
		byte[] data = client.configArchive == null ? null : client.configArchive.readFile(10, id, -1241597669);
		if (data != null) {
			definition.decode(new ByteStream(data));
		}
		// A default is cached like a decoded one, so it stays until cleared or evicted.
		SpawnRegistry.definitionCache.put(definition, id);
		return definition;
	}
}
