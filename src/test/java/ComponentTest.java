/*
 * Builds an interface group and a script group in temporary Key stores and checks how a decoded
 * component answers its readers. The readers cover var values with a fallback, conditions,
 * options, activity, handler lists that run script 0, scroll bars, tree reset, container slots and
 * the menu entry list. The static state of the listed classes is saved before and restored after
 * each test. The tables the code reads are replaced with fresh empty ones, so each test begins
 * from the same archives.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ComponentTest {
	@TempDir
	File dir;
	Statics saved;

	@BeforeEach
	void load() throws IOException, IllegalAccessException {
		saved = Statics.save(client.class, Event.class, InterfaceLoader.class, ScriptDefs.class, StateHolder.class, Targets.class, ClientState.class, ClassLoaderUtil.class, EventQueue.class);
		Event.groups = new Event[1000][];
		ScriptDefs.cache = new LruCache(8);
		ClassLoaderUtil.cache = new LruCache(4);
		EventQueue.queue = new Lock();
		client.varOverrides = new LongHashTable(16);
		client.slotFlags = new boolean[100];
		// Group 0 holds the component as file 0 and a one-byte file 1, which decodes as a second,
		// empty component.
		InterfaceLoader.archive = archive(new File(dir, "interfaces"), new byte[][] {COMPONENT, {0}});
		// Script 0 stores its first argument in var 100.
		ScriptDefs.archive = archive(new File(dir, "scripts"), new byte[][] {{0, 2, 2, 0, 0, 0, 0, 3, 0, 0, 0, 100}});
	}

	@AfterEach
	void restore() throws IllegalAccessException {
		saved.restore();
	}

	/** Active, width 20, var 100 (fallback 1), condition "var 100 > 2", actions "", Take, Drop, and parts, handlerParts and handlers running script 0 with 5, 6 and 7. */
	static final byte[] COMPONENT = {1, 2, 0, 20, 3, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 1, 4, 1, 3, 0, 0, 0, 2, 2, 0, 0, 0, 2, 0, 0, 0, 100, 5, 3, 0, 0, 0, 4, 'T', 'a',
			'k', 'e', 0, 4, 'D', 'r', 'o', 'p', 7, 2, 0, 0, 0, 0, 0, 0, 0, 5, 8, 2, 0, 0, 0, 0, 0, 0, 0, 6, 9, 2, 0, 0, 0, 0, 0, 0, 0, 7, 0};

	/** Group g holds files groups[g]; written through the program's Key stores. */
	static Archive archive(File dir, byte[][]... groups) throws IOException {
		// The index lists each group's id, file count and file ids with zero name hashes. The
		// files of each group are concatenated as a length and their bytes.
		Key index = new Key(new File(dir, "index"));
		Key store = new Key(new File(dir, "store"));
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(list);
		out.writeShort(groups.length);
		for (int group = 0; group < groups.length; group++) {
			ByteArrayOutputStream files = new ByteArrayOutputStream();
			DataOutputStream file = new DataOutputStream(files);
			out.writeShort(group);
			out.writeInt(0);
			out.writeShort(groups[group].length);
			for (int id = 0; id < groups[group].length; id++) {
				out.writeShort(id);
				out.writeInt(0);
				file.writeInt(groups[group][id].length);
				file.write(groups[group][id]);
			}
			store(store, group, files.toByteArray());
		}
		store(index, 0, list.toByteArray());
		// ResponseWriter over the two stores serves as the Archive the loaders read.
		return new ResponseWriter(index, store, 0);
	}

	static void store(Key key, int id, byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeInt(data.length);
		out.write(data);
		key.write(id, bytes.toByteArray(), bytes.size(), 0);
	}

	static int var(long key) {
		return ((IntNode) client.varOverrides.get(key)).value;
	}

	@Test
	void componentFromArchiveAnswersItsReaders() {
		Event event = EventTable.find(0, -1, (byte) 0);
		// Var 100 has no override at first, so the fallback 1 is returned. After it is set to 3
		// the override wins, and the condition "var 100 > 2" holds.
		assertEquals(1, Node.resolveVarValue(event, 0));
		client.varOverrides.putNode(new IntNode(3), 100);
		assertEquals(3, Node.resolveVarValue(event, 0));
		assertTrue(Launcher.matchesConditions(event, 701737304));
		assertEquals("Take", Projectile.getOption(event, 1, -1528160059));
		assertNull(Projectile.getOption(event, 2, -1528160059));
		assertTrue(ByteArrayPool.isActive(event, 1867059321));
	}

	@Test
	void handlerListsRunTheirScripts() {
		// Each call only queues script 0, and EventQueue.run executes it. parts sets var 100 to 5,
		// handlerParts to 6 and handlers to 7.
		ExperienceTables.triggerListeners(0, 0);
		EventQueue.run();
		assertEquals(5, var(100));
		UpdateThread.applyState(0, -1, 9, 0);
		EventQueue.run();
		assertEquals(6, var(100));
		assertTrue(client.widgetPending);
		assertEquals(-1, client.selectedChild * -1152922573);
		LabelWidget.closeActiveWidget((byte) 1);
		EventQueue.run();
		assertEquals(7, var(100));
		assertFalse(client.widgetPending);
		Event[] events = Event.groups[0];
		events[0].framePulseCounter = 3;
		events[1].framePulseCounter = 3;
		// Resetting group 0 clears the counter of every component in it.
		ViewBounds.resetPulseCounters(0, 0);
		assertEquals(0, events[0].framePulseCounter);
		assertEquals(0, events[1].framePulseCounter);
	}

	@Test
	void absentGroupsScriptsAndComponents() {
		// Group 2 is not in the archive and -1 is not a group, so neither loads.
		assertFalse(FlagChecker.loadInterface(2, 0));
		assertFalse(FlagChecker.loadInterface(-1, 0));
		assertNull(EventTable.find(1, 0, (byte) 0));
		// The selected widget points into the absent group 2, and closing still clears the pending
		// flag.
		Targets.selectedWidget = (2 << 16) * -1876540711;
		client.widgetPending = true;
		LabelWidget.closeActiveWidget((byte) 1);
		assertFalse(client.widgetPending);
		SpriteEffects effects = new SpriteEffects();
		// These parts name script 4, which is absent, so nothing is written to var 100.
		effects.parts = new Object[] {4, 1};
		EventQueue.enqueue(effects, (byte) 0);
		EventQueue.run();
		assertNull(client.varOverrides.get(100));
		InterfaceLoader.archive = null;
		Event.groups[0] = null;
		assertFalse(FlagChecker.loadInterface(0, 0));
	}

	@Test
	void conditionTypes() {
		Event event = new Event();
		// An event with no condition data does not match.
		assertFalse(Launcher.matchesConditions(event, 701737304));
		event.valueScripts = new int[][] {{1, 5}};
		// Each row is a type, a compared value and the expected result against the value 5. Type 1
		// holds on equal, 2 when 5 is less, 3 when 5 is greater and 4 when they differ; for
		// example, {3, 4, 1} holds since 5 > 4.
		int[][] typeExpectedResult = {{2, 6, 1}, {2, 5, 0}, {3, 4, 1}, {3, 5, 0}, {4, 6, 1}, {4, 5, 0}, {1, 5, 1}, {1, 6, 0}};
		for (int[] row : typeExpectedResult) {
			event.conditionTypes = new int[] {row[0]};
			event.conditionValues = new int[] {row[1]};
			assertEquals(row[2] == 1, Launcher.matchesConditions(event, 701737304), Arrays.toString(row));
		}
	}

	@Test
	void debugModeActivity() {
		client.debugMode = true;
		Event event = new Event();
		event.active = true;
		// In debug mode an active component also needs a slot. Setting a fallback then makes it
		// inactive again.
		assertFalse(ByteArrayPool.isActive(event, 1867059321));
		event.slot = 1 * -825149393;
		assertTrue(ByteArrayPool.isActive(event, 1867059321));
		event.fallback = 1 * 2121501909;
		assertFalse(ByteArrayPool.isActive(event, 1867059321));
	}

	@Test
	void scrollbarArrowsTrackAndWheel() {
		Event event = new Event();
		event.slot = 7 * -825149393;
		event.cycle = client.cycle * 1048437093 * -1131825245;
		StateHolder.button = 1 * 1489297373;
		// The arguments are a component 100 high over 400 of content with the mouse at x 5. At y 5
		// the top arrow moves scrollY by -4, and at y 95 the bottom arrow adds 4 back.
		PageScene.adjustScrollOffset(event, 0, 0, 100, 400, 5, 5, (byte) -1);
		assertEquals(-4, event.scrollY * 1589909327);
		assertTrue(client.slotFlags[7]);
		PageScene.adjustScrollOffset(event, 0, 0, 100, 400, 5, 95, (byte) -1);
		assertEquals(0, event.scrollY * 1589909327);
		// Track: bar 68*100/400 = 17 long, its top at 50-16-8 = 26 of 51, so 26*300/51.
		PageScene.adjustScrollOffset(event, 0, 0, 100, 400, 5, 50, (byte) -1);
		assertEquals(152, event.scrollY * 1589909327);
		assertTrue(client.scrollbarDragging);
		StateHolder.button = 0;
		// With the button released, one wheel step moves scrollY from 152 to 197, 45 further, and
		// ends the drag.
		client.mouseWheelRotation = 1 * -1694239973;
		PageScene.adjustScrollOffset(event, 0, 0, 100, 400, 5, 50, (byte) -1);
		assertEquals(197, event.scrollY * 1589909327);
		assertFalse(client.scrollbarDragging);
		client.slotFlags[7] = false;
		// With the component's cycle one ahead of the client's, flagSeen leaves slot 7 unset.
		event.cycle = (client.cycle * 1048437093 + 1) * -1131825245;
		Resampler.flagSeen(event, -2047813592);
		assertFalse(client.slotFlags[7]);
	}

	@Test
	void resetTreeReachesEverySubtree() {
		Widget[] tree = new Widget[4];
		for (int index = 0; index < 4; index++) {
			tree[index] = new Widget();
			tree[index].active = true;
			tree[index].animation = new Pathing();
			tree[index].animation.frame = 5;
		}
		// 0 holds 1 and 2, and 1 holds 3.
		tree[0].children.addLast(tree[1]);
		tree[0].children.addLast(tree[2]);
		tree[1].children.addLast(tree[3]);
		// The reset reaches children of children, so every widget ends inactive with frame 0.
		Resampler.resetTree(tree[0], 1131790592);
		for (Widget widget : tree) {
			assertFalse(widget.active);
			assertEquals(0, widget.animation.frame);
		}
	}

	@Test
	void containerSlots() {
		// The container has two slots, with item 7 and quantity 3 in slot 0.
		ClassLoaderUtil entry = new ClassLoaderUtil(2);
		entry.ids[0] = 7;
		entry.quantities[0] = 3;
		ClassLoaderUtil.cache.put(entry, 9);
		assertEquals(7, Projectile.lookupFrameValue(9, 0, (byte) 0));
		// A slot past the end, a negative slot and an unknown container all give -1.
		assertEquals(-1, Projectile.lookupFrameValue(9, 2, (byte) 0));
		assertEquals(-1, Projectile.lookupFrameValue(9, -1, (byte) 0));
		assertEquals(-1, Projectile.lookupFrameValue(8, 0, (byte) 0));
		// Clearing the missing container 8 does nothing. Container 9 ends with ids -1 and
		// quantities 0.
		SpriteLoader.clearContainer(8, 0);
		SpriteLoader.clearContainer(9, 0);
		assertArrayEquals(new int[] {-1, -1}, entry.ids);
		assertArrayEquals(new int[] {0, 0}, entry.quantities);
	}

	@Test
	void menuEntriesAppendUntilOpenOrFull() {
		client.menuCount = 0;
		client.menuOpen = false;
		client.menuOptions = new String[500];
		client.menuTargets = new String[500];
		client.menuOpcodes = new int[500];
		client.menuIds = new int[500];
		client.menuArgs1 = new int[500];
		client.menuArgs2 = new int[500];
		// Each entry fills the next index of all six parallel menu arrays.
		ModelLoader2.addMenuEntry("Walk", "here", 23, 1, 2, 3, (byte) 1);
		assertEquals(1, client.menuCount * -205514261);
		assertEquals("Walk", client.menuOptions[0]);
		assertEquals("here", client.menuTargets[0]);
		assertArrayEquals(new int[] {23, 1, 2, 3}, new int[] {client.menuOpcodes[0], client.menuIds[0], client.menuArgs1[0], client.menuArgs2[0]});
		// No entry is added while the menu is open, nor once the count reaches the 500 array size.
		client.menuOpen = true;
		ModelLoader2.addMenuEntry("Use", "", 1, 1, 1, 1, (byte) 1);
		assertEquals(1, client.menuCount * -205514261);
		client.menuOpen = false;
		client.menuCount = 500 * -1656600893;
		ModelLoader2.addMenuEntry("Use", "", 1, 1, 1, 1, (byte) 1);
		assertEquals(500, client.menuCount * -205514261);
	}
}
