/*
 * Drives the input listeners with AWT events and checks what ObjectDefinition.commitState
 * publishes into StateHolder's statics, along with KeyState's pressed table and the wheel tracker.
 * StateHolder and KeyState statics are snapshotted and restored around each test, which gets a new
 * 112-entry table. A last test runs Palette's bounded sampler on its own thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.jupiter.api.*;

class InputTest {
	Statics saved;

	@BeforeEach
	void fresh() throws IllegalAccessException {
		saved = Statics.save(StateHolder.class, KeyState.class);
		KeyState.pressed = new boolean[112];
	}

	@AfterEach
	void putBack() throws IllegalAccessException {
		saved.restore();
	}

	Canvas canvas = new Canvas();

	MouseEvent mouse(int id, int modifiers, int x, int y, int button) {
		return new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false, button);
	}

	KeyEvent key(int code) {
		return new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, '?');
	}

	@Test
	void listenersOnACanvasPublishThroughCommitState() {
		Viewport.bindInputListeners(canvas, (short) 0);
		canvas.addMouseListener(StateHolder.instance);
		canvas.addMouseMotionListener(StateHolder.instance);
		MouseWheelTracker wheel = new MouseWheelTracker();
		wheel.addTo(canvas, 0);
		// Component.dispatchEvent delivers to the listeners on this thread, so all state is
		// recorded before commitState runs.
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 0, 10, 20, MouseEvent.BUTTON1));
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, 0, 30, 40, 0));
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 3));
		KeyState.listener.keyPressed(key(KeyEvent.VK_LEFT));
		ObjectDefinition.commitState(0);
		// commitState publishes the held button 1, the last drag position (30, 40) and the press
		// as click button 1 at (10, 20).
		assertEquals(1, StateHolder.button * -174493579);
		assertEquals(30, StateHolder.x * 119329683);
		assertEquals(40, StateHolder.y * 918239421);
		assertEquals(1, StateHolder.clickButton * 1963742793);
		assertEquals(10, StateHolder.clickX * -1084018139);
		assertEquals(20, StateHolder.clickY * -906917151);
		assertTrue(KeyState.pressed[96]);
		// takeRotation hands over the 3 accumulated units and resets to 0.
		assertEquals(3, wheel.takeRotation(0));
		assertEquals(0, wheel.takeRotation(0));
		// Leaving the canvas sets x to -1, and the next commit shows no click.
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_EXITED, 0, 0, 0, 0));
		ObjectDefinition.commitState(0);
		assertEquals(0, StateHolder.clickButton * 1963742793);
		assertEquals(-1, StateHolder.x * 119329683);
		Resampler.removeInputListeners(canvas, (byte) 0);
		wheel.removeFrom(canvas, (byte) 0);
		// The mouse listeners are gone; the key listener bound by bindInputListeners stays.
		assertEquals(0, canvas.getMouseListeners().length + canvas.getMouseMotionListeners().length + canvas.getMouseWheelListeners().length);
		assertArrayEquals(new Object[] {KeyState.listener}, canvas.getKeyListeners());
	}

	@Test
	void buttonsAndReleases() {
		StateHolder.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2_DOWN_MASK, 0, 0, MouseEvent.BUTTON2));
		ObjectDefinition.commitState(0);
		// The middle button reads as 4 and a right click as click button 2; losing focus drops the
		// held button.
		assertEquals(4, StateHolder.button * -174493579);
		StateHolder.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 0, 0, 0, MouseEvent.BUTTON3));
		ObjectDefinition.commitState(0);
		assertEquals(2, StateHolder.clickButton * 1963742793);
		StateHolder.instance.focusLost(null);
		ObjectDefinition.commitState(0);
		assertEquals(0, StateHolder.button * -174493579);
		KeyState.listener.keyPressed(key(KeyEvent.VK_CONTROL));
		KeyState.listener.keyPressed(key(KeyEvent.VK_UP));
		KeyState.listener.keyReleased(key(KeyEvent.VK_UP));
		// Control stays held at index 82 while Up is released at 98; focus loss on the key
		// listener clears the table.
		assertTrue(KeyState.pressed[82]);
		assertFalse(KeyState.pressed[98]);
		KeyState.listener.focusLost(null);
		assertFalse(KeyState.pressed[82]);
	}

	@Test
	void boundedRecorderStopsAt500WithSamplesPaired() throws Exception {
		Palette palette = new Palette();
		palette.count = 499 * -377145473;
		StateHolder.x = 30 * -1862253925;
		StateHolder.y = 40 * 177767061;
		FutureTask<Void> task = new FutureTask<>(palette::sampleBounded, null);
		new Thread(task).start();
		// running is cleared under palette.lock; starting one below the 500 cap, the sampler must
		// end at 500 with x and y of the last sample stored together at index 499.
		Thread.sleep(200);
		synchronized (palette.lock) {
			palette.running = false;
		}
		task.get(5, TimeUnit.SECONDS);
		assertEquals(500, palette.count * -980252545);
		assertEquals(30, palette.mouseXs[499]);
		assertEquals(40, palette.mouseYs[499]);
	}
}
