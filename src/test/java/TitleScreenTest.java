/*
 * Drives the title screen's world list and drawing through static state. Each test snapshots the
 * touched classes, loads three worlds from the worlds system property and restores everything
 * afterwards. Clicks are written into StateHolder fields and handled by one input pass, while the
 * first test runs full client cycles and compares the drawn frame with the pixel buffer.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TitleScreenTest {
	/**
	 * Lists every class whose statics the title screen or these tests change; leaving one out lets
	 * state leak between tests.
	 */
	static final Class<?>[] TOUCHED = {client.class, Plane.class, PixelRegion.class, SpriteLoader.class, Viewport.class,
			Resampler.class, Environment.class, StateHolder.class, Decoder.class, Stage.class, Definition.class, Overlay.class,
			ConnectionState.class, Graphics2.class, Ticker.class, MusicPlayer.class, ClientHandles.class, EventQueue.class};
	Statics saved;

	@BeforeEach
	void save() throws Exception {
		saved = Statics.save(TOUCHED);
		// Each entry reads as id, host and port offset, as the host and port sorts below show.
		System.setProperty("worlds", "3:a.example:1, 1:b.example:0, 2:c.example:2");
		client.openTitle(null);
		// The property is cleared right after setup so it does not reach other tests.
		System.clearProperty("worlds");
	}

	@AfterEach
	void restore() throws Exception {
		saved.restore();
	}

	/** Publishes a click as ObjectDefinition.commitState would and hands it to the title screen. */
	static void click(int button, int x, int y) {
		StateHolder.clickButton = button * -1053590535;
		StateHolder.clickX = x * -212624979;
		StateHolder.clickY = y * -686737119;
		ThreadUtil.handleInterfaceInput(null, 0);
	}

	static int[] ids() {
		// Returns the world slot ids in their current display order.
		int[] ids = new int[PixelRegion.slots.length];
		for (int index = 0; index < ids.length; index++) {
			ids[index] = PixelRegion.slots[index].id;
		}
		return ids;
	}

	@Test
	void cyclesDrawTheFlameBandsAndTakeAClick() {
		BufferedImage screen = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		AbstractTask pacing = AbstractTask.createInstance();
		java.util.Arrays.fill(Environment.flames, 0);
		// The press at (300, 10) goes through the mouse listener and is handled during the cycles.
		StateHolder.instance.mousePressed(new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0L, 0, 300, 10, 1, false, MouseEvent.BUTTON1));
		SpriteEffects noHandlers = new SpriteEffects();
		// An entry with no parts, queued so the cycles have something to drain.
		noHandlers.parts = new Object[0];
		EventQueue.queue = new Lock();
		EventQueue.enqueue(noHandlers, (byte) 0);
		for (int cycle = 0; cycle < 8; cycle++) {
			pacing.compute(20, 1, 0);
			client.runCycle(screen.getGraphics());
		}
		assertEquals(8, client.cycle * 1048437093);
		assertNull(EventQueue.queue.first(), "the cycles ran the queued scripts");
		assertArrayEquals(new int[] {3, 2, 1}, ids(), "the click at (300, 10) sorted by id, descending");
		int[] pixels = Plane.instance.pixels;
		int left = 0;
		int right = 0;
		for (int y = 0; y < 503; y++) {
			for (int x = 0; x < 765; x++) {
				// For TYPE_INT_RGB, getRGB reports alpha 0xff, so only the low 24 bits are
				// compared.
				int pixel = pixels[x + y * 765] & 0xffffff;
				assertEquals(pixel, screen.getRGB(x, y) & 0xffffff);
				if (pixel != 0) {
					// Flame pixels may appear only in rows 9 to 262, in columns below 128 or from
					// 661 to the right edge.
					assertTrue(y >= 9 && y < 263 && (x < 128 || x >= 661), "flame pixel at " + x + ", " + y);
					left += x < 128 ? 1 : 0;
					right += x >= 661 ? 1 : 0;
				}
			}
		}
		assertTrue(left > 100 && right > 100, left + " and " + right + " flame pixels");
	}

	@Test
	void headerButtonsSortTheWorldListAndMissesFallThrough() {
		// In the same column, row 4 sorts ids ascending and row 18 sorts them descending; each
		// sort sets Environment.dirty.
		click(1, 294, 4);
		assertArrayEquals(new int[] {1, 2, 3}, ids());
		assertTrue(Environment.dirty);
		click(1, 295, 18);
		assertArrayEquals(new int[] {3, 2, 1}, ids());
		click(1, 404, 10);
		assertArrayEquals(new int[] {3, 1, 2}, ids(), "hosts a, b, c");
		click(1, 580, 10);
		assertArrayEquals(new int[] {2, 3, 1}, ids(), "port offsets 2, 1, 0");
		// Cleared so the miss can be shown to select nothing.
		client.selectedWorld = 0;
		click(1, 758, 20);
		assertFalse(Environment.dirty);
		assertEquals(0, client.selectedWorld, "the button at 708..758 selects nothing");
		// Row 19 is below the pairs, so the click applies the entry at selectedIndex 0.
		click(1, 300, 19);
		// selectedIndex 0 is the first slot of 2, 3, 1, which is world 2.
		assertEquals(2, client.selectedWorld);
		assertArrayEquals(new int[] {2, 3, 1}, ids());
	}

	@Test
	void selectedEntryIsAppliedOnceAndOnlyOnALeftClick() {
		// Slot 2 of the initial order 3, 1, 2 is world 2 on c.example.
		Environment.selectedIndex = 2 * 2020622975;
		client.selectedWorld = 0;
		client.lastFlag = 0;
		// Button 2 leaves the entry unapplied.
		click(2, 100, 300);
		assertEquals(0, client.selectedWorld);
		click(1, 100, 300);
		assertEquals(2, client.selectedWorld);
		assertEquals(2, Decoder.selectedWorld);
		assertEquals("c.example", Stage.worldHost);
		assertEquals(43594, Definition.worldPort * -1855150595);
		assertEquals(443, Overlay.worldAltPort * 1232545709);
		// The same entry again reapplies its ports but does not report a change.
		Decoder.selectedWorld = -1;
		// With lastFlag set, world 2's ports come out as 40002 and 50002 instead of 43594 and 443.
		client.lastFlag = 1 * -197207225;
		click(1, 100, 300);
		assertEquals(-1, Decoder.selectedWorld);
		assertEquals(40002, Definition.worldPort * -1855150595);
		assertEquals(50002, Overlay.worldAltPort * 1232545709);
		// This is -1 times the factor, an index with no entry, so Decoder.selectedWorld stays -1.
		Environment.selectedIndex = -2020622975;
		click(1, 100, 300);
		assertEquals(-1, Decoder.selectedWorld);
	}
}
