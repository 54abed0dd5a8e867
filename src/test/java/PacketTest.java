/*
 * Checks the bytes the client queues in its shared outgoing buffer for adding and removing
 * friends, chat, closing, minimap walks and flushing pending entries, and checks the refusals that
 * must queue nothing. clear saves the static state of the listed classes, rewinds the buffer, and
 * installs empty friend, ignore and message arrays plus a local player named "Me"; restore puts
 * all of it back after each test. take copies what was queued and rewinds, so each assertion sees
 * only the bytes written since the previous take.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;

class PacketTest {
	Statics saved;
	/**
	 * Buffer position before the test, captured when JUnit builds the instance; restore writes it
	 * back after clear and take have moved it.
	 */
	int position = client.outBuffer.position;

	@BeforeEach
	void clear() throws IllegalAccessException {
		saved = Statics.save(client.class, Stage.class, Decoder.class, StateHolder.class, PageScene.class);
		client.outBuffer.position = 0;
		client.friends = new GameWindow[400];
		client.friendCount = 0;
		client.ignores = new IgnoreEntry[400];
		client.ignoreCount = 0;
		client.memberStatus = 0;
		client.slotFlags = new boolean[100];
		Decoder.messages = new String[100];
		Stage.localPlayer = new Actor();
		Stage.localPlayer.name = "Me";
	}

	@AfterEach
	void restore() throws IllegalAccessException {
		saved.restore();
		client.outBuffer.position = position;
	}

	/** The bytes written since the last take. */
	static byte[] take() {
		// The position is read through a multiplier to get the byte count; after
		// friendAddSendsOpcode194 it is 12, so exactly the 12 queued bytes are copied.
		byte[] sent = Arrays.copyOf(client.outBuffer.payload, client.outBuffer.position * -922987279);
		// Rewinding lets the next take start again at byte 0 of the payload.
		client.outBuffer.position = 0;
		return sent;
	}

	static GameWindow friend(String displayName, String title) {
		GameWindow friend = new GameWindow();
		friend.displayName = displayName;
		friend.previousName = title;
		return friend;
	}

	@Test
	void friendAddSendsOpcode194() {
		ClientState.addFriend("Bob_Smith", 0);
		// A size byte follows the opcode and counts the rest: nine name characters plus the zero
		// terminator make 10.
		assertArrayEquals(new byte[] {(byte) 194, 10, 'B', 'o', 'b', '_', 'S', 'm', 'i', 't', 'h', 0}, take());
	}

	void refused(String name, String message) {
		// Cleared so that a null afterwards proves no message was shown, as the "no!" case
		// expects.
		Decoder.messages[0] = null;
		ClientState.addFriend(name, 0);
		assertEquals(0, take().length, name);
		assertEquals(message, Decoder.messages[0], name);
	}

	@Test
	void friendAddRefusals() {
		// Every slot holds a placeholder, so no lookup below the count meets a null.
		Arrays.fill(client.friends, friend("x", null));
		// With 200 friends and memberStatus 0 the list is full; after memberStatus is set to 1 the
		// same count is accepted, and 400 is refused.
		client.friendCount = 200 * -1461569261;
		refused("Bob", Strings.listFull);
		client.memberStatus = 1 * -1460134435;
		ClientState.addFriend("Bob", 0);
		assertEquals(194, take()[0] & 0xff);
		client.friendCount = 400 * -1461569261;
		refused("Bob", Strings.listFull);
		client.friendCount = 2 * -1461569261;
		// Duplicates are found ignoring case, against both the display name and the previous name:
		// "Bob" matches "bob" and "al" matches "Al".
		client.friends[0] = friend("bob", null);
		client.friends[1] = friend("Zed", "Al");
		refused("Bob", "Bob" + Strings.alreadyInFriends);
		refused("al", "al" + Strings.alreadyInFriends);
		client.ignoreCount = 1 * -1308974983;
		IgnoreEntry ignored = new IgnoreEntry();
		ignored.name = "Cy";
		ignored.previousName = "Dee";
		client.ignores[0] = ignored;
		// Names on the ignore list, current or previous, are refused the same way, ignoring case.
		refused("cy", Strings.ignoredPrefix + "cy" + Strings.ignoredSuffix);
		refused("dee", Strings.ignoredPrefix + "dee" + Strings.ignoredSuffix);
		// Surrounding spaces and case are ignored when the name is compared with the local
		// player's name "Me".
		refused(" me ", Strings.addingSelf);
		// A name the client rejects outright queues nothing and leaves no message.
		refused("no!", null);
	}

	@Test
	void friendRemoveShiftsTheListAndSends116() {
		client.friendCount = 3 * -1461569261;
		client.friends[0] = friend("a", null);
		client.friends[1] = friend("b", null);
		client.friends[2] = friend("c", null);
		// A name not on the list changes nothing and sends nothing.
		WidgetBase.removeFriend("zed", 0);
		assertEquals(0, take().length);
		// "B" matches "b" ignoring case; the packet carries the name as typed (size 2 is one
		// character plus the terminator), and the later entry "c" shifts down into slot 1.
		WidgetBase.removeFriend("B", 0);
		assertArrayEquals(new byte[] {116, 2, 'B', 0}, take());
		assertEquals(2, client.friendCount * -277972709);
		assertEquals("c", client.friends[1].displayName);
	}

	@Test
	void chatCloseAndMinimapWalk() {
		MiscUtils.sendChatMessage("hi", 1, 0);
		// The size byte 4 covers "hi", its terminator and the trailing 1.
		assertArrayEquals(new byte[] {27, 4, 'h', 'i', 0, 1}, take());
		PacketSender.sendClosePacket(0);
		assertArrayEquals(new byte[] {57, 0}, take());
		// While minimapState is 2, a minimap click queues nothing.
		StateHolder.clickButton = 1 * -1053590535;
		StateHolder.clickX = 102 * -212624979;
		StateHolder.clickY = 76 * -686737119;
		client.minimapState = 2 * 581805253;
		Projectile.handleMinimapClick(0, 0, (byte) 2);
		assertEquals(0, take().length);
		client.minimapState = client.cameraYaw = client.minimapAngle = client.minimapZoom = Stage.baseY = PageScene.baseX = 0;
		Stage.localPlayer.fineX = 6464 * 1882778093;
		Stage.localPlayer.fineY = 6464 * 182105863;
		// The click is 4 right of and 4 below the minimap centre: 4 * 32 fine units from 6464, tile 51.
		Projectile.handleMinimapClick(0, 0, (byte) 2);
		// The packet opens with opcode 35 and a size of 18; the local player's fine position 6464
		// appears twice as the big-endian pair 0x19, 0x40.
		assertArrayEquals(new byte[] {35, 18, 0, 0, (byte) 179, 0, (byte) 179, 4, -4, 0, 0, 57, 0, 0, 89, 0x19, 0x40, 0x19, 0x40, 63}, take());
		assertEquals(51, client.destinationX * -933711929);
		assertEquals(51, client.destinationY * 201196105);
	}

	@Test
	void flushPendingReleasesDoneEntriesAndReportsTheFlag() {
		client.pendingList = new Lock();
		Decoder[] entries = new Decoder[3];
		int[] states = {0, 1, 3};
		for (int index = 0; index < 3; index++) {
			entries[index] = new Decoder();
			// The entries get states 0, 1 and 3; only the state-1 entry is expected to survive the
			// flush.
			entries[index].state = states[index] * 1647044501;
			client.pendingList.addLast(entries[index]);
		}
		client.pendingFlag = new Event();
		client.pendingFlag.slot = 5 * -825149393;
		client.pendingFlag.cycle = client.cycle * 1048437093 * -1131825245;
		// The flush queues the single byte 24, drops the other two entries, sets slotFlags at the
		// flag's slot 5 and clears pendingFlag.
		Bzip2State.flushPending((byte) 1);
		assertArrayEquals(new byte[] {24}, take());
		assertSame(entries[1], client.pendingList.first());
		assertNull(client.pendingList.nextNode());
		assertTrue(client.slotFlags[5]);
		assertNull(client.pendingFlag);
	}
}
