/*
 * Tests scene-side code against a small config archive written to a temp dir: height
 * interpolation, replacing locations and their collision flags, copying a turned terrain chunk,
 * pending spawns, adding NPCs and players to the scene, actor step history and targets, forced
 * movement, projectile aim and frames, and the scripted, follow and drag cameras. setUp saves the
 * static state of many classes, installs fresh height, flag and collision arrays, and points the
 * config archive at groups 6, 12 and 13 built by archive. tearDown restores the statics and
 * empties the definition caches so that definitions decoded in one test never reach the next. Many
 * fields are set through e, so reading them back through their multiplier yields the intended
 * value.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Heights, location changes, chunk copy, entities, paths, projectiles, pending spawns, cameras. */
class SceneTest {
	static final int PLACE = 1025829018;
	static final int CHECK = -1852384668;
	/**
	 * Fresh directory per test for the index and group files that archive writes.
	 */
	@TempDir
	File dir;
	Statics saved;

	/** value stored so that reading it times k gives value back. */
	static int e(int value, int k) {
		// Newton's iteration for the inverse of k modulo 2^32. For odd k, k * k is 1 mod 8, so
		// starting at k gives three correct low bits, and each step x = x * (2 - k * x) doubles
		// them (3, 6, 12, 24, 48), so five steps cover all 32. Int overflow wraps, which is
		// exactly arithmetic mod 2^32. An even k has no inverse.
		int inverse = k;
		for (int step = 0; step < 5; step++) {
			inverse *= 2 - k * inverse;
		}
		// For k = 3 the inverse is 0xAAAAAAAB, and 3 * 0xAAAAAAAB wraps to 1, so (value * inverse)
		// * k gives value back.
		return value * inverse;
	}

	static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Only the low eight bits are kept, so 255 is stored as -1.
			out[i] = (byte) values[i];
		}
		return out;
	}

	/** An archive whose group g holds files groups[g] (null: an empty record), written into dir through the disk store. */
	static Archive archive(File dir, byte[][]... groups) {
		Key index = new Key(new File(dir, "i"));
		Key store = new Key(new File(dir, "g"));
		ByteWriter list = new ByteWriter(512);
		// The group count covers only non-null groups, matching the headers written below.
		list.writeShort((int) Arrays.stream(groups).filter(files -> files != null).count(), 0);
		for (int group = 0; group < groups.length; group++) {
			ByteWriter body = new ByteWriter(512);
			// A null group gets no header and no files, but the store still gets an empty body
			// record for it.
			for (int file = 0; groups[group] != null && file < groups[group].length; file++) {
				// A null file is stored as one zero byte.
				byte[] data = groups[group][file] == null ? new byte[1] : groups[group][file];
				// The group header (id, a zero word and the file count) goes in just before the
				// group's first file entry.
				if (file == 0) {
					list.writeShort(group, 0);
					writeInt(list, 0);
					list.writeShort(groups[group].length, 0);
				}
				list.writeShort(file, 0);
				writeInt(list, 0);
				// Each file in the body is prefixed by its four-byte length.
				writeInt(body, data.length);
				for (byte b : data) {
					body.writeByte(b, 0);
				}
			}
			// The record length is the body size plus the 5-byte container header.
			store.write(group, container(body), body.position * -922987279 + 5, 0);
		}
		index.write(0, container(list), list.position * -922987279 + 5, 0);
		return new ResponseWriter(index, store, 0);
	}

	/** Stored (mode 0) container of what body holds. */
	static byte[] container(ByteWriter body) {
		int length = body.position * -922987279;
		// Sized exactly, so the whole payload is the container: one mode byte, four length bytes,
		// then the body.
		ByteWriter out = new ByteWriter(length + 5);
		out.writeByte(0, 0);
		writeInt(out, length);
		System.arraycopy(body.payload, 0, out.payload, 5, length);
		return out.payload;
	}

	static void writeInt(ByteWriter out, int value) {
		// The high 16 bits go first, then the low ones, giving a big-endian int.
		out.writeShort(value >> 16, 0);
		out.writeShort(value, 0);
	}

	@BeforeEach
	void setUp() throws Exception {
		saved = Statics.save(client.class, Collision.class, CollisionMaps.class, Plane.class, MapData.class, ClassLoaderUtil.class, Stage.class,
				GameConstants.class, Camera.class, CameraY.class, CameraPosition.class, ViewPoint.class, SceneOffsets.class, CameraSpeed.class,
				Counters.class, Motion.class, ViewState.class, Targets.class, Key.class, MiscUtils.class, Viewport.class, KeyState.class, StateHolder.class);
		// Flags are kept per plane and tile; heights are kept per tile corner, hence one more in
		// each direction.
		Collision.tileFlags = new byte[4][104][104];
		Collision.tileHeights = new int[4][105][105];
		Collision.underlays = null;
		CollisionMaps.scene = new SceneNode();
		client.collisionMaps = new FloorLayer[4];
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new FloorLayer(104, 104);
		}
		client.pendingSpawns = new Lock();
		client.planeRestricted = false;
		Plane.currentPlane = 0;
		client.tileCycles = new int[104][104];
		client.actors = new Actor[32768];
		client.actorIndices = new int[32768];
		client.players = new Actor[2048];
		client.playerIndices = new int[2048];
		client.renderCycle = e(7, 1647858825);
		client.lowMemory = false;
		// Indexes run 0 to 13 so that groups 6, 12 and 13 exist; the others are written as empty
		// records.
		byte[][][] groups = new byte[14][][];
		// locations 5: 2 x 3, clip type 1, solid; 6: 1 x 1, clip type 2, solid; 7: clip type 1; 8: not solid
		groups[6] = new byte[][] {null, null, null, null, null, bytes(1, 2, 2, 3, 3, 1, 0), null, bytes(3, 1, 0), bytes(4, 0)};
		// sequences 0: frames of 2, 3 and 1 ticks, loop back 1; 1: move mode 1
		groups[12] = new byte[][] {bytes(1, 3, 0, 2, 0, 3, 0, 1, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0), bytes(3, 1, 0)};
		// graphic 0: a 16 x 8 model, sequence 0
		groups[13] = new byte[][] {bytes(1, 0, 16, 0, 8, 255, 0, 0, 2, 0, 0, 0)};
		// Both references point at the same archive, so code reading either one sees the same
		// definitions.
		client.configArchive = archive(dir, groups);
		GameConstants.configArchive = client.configArchive;
		// The definition caches are static and may still hold entries decoded from another test's
		// archive.
		clearCaches();
		KeyState.pressed = new boolean[112];
		CameraPosition.focusTileX = e(10, -1795164032 >> 7);
		ViewPoint.focusTileY = e(10, -901448576 >> 7);
		SceneOffsets.focusHeight = e(100, -1129354895);
		Targets.lookTileX = e(20, -1372694400 >> 7);
		Counters.lookTileY = e(10, 1837678208 >> 7);
		ViewState.lookHeight = 0;
		Motion.turnSpeed = e(2, 1205103069);
		Camera.turnSpeedScale = e(500, 226858569);
		StateHolder.button = 0;
		Camera.focusX = 0;
		CameraY.focusY = 0;
		client.baseX = 0;
		client.baseY = 0;
		client.yawSpeed = 0;
		client.pitchSpeed = 0;
		client.cameraYaw = 0;
		client.cameraPitch = e(128, 1557525387);
		client.cameraDistance = e(32768, -632297793);
	}

	@AfterEach
	void tearDown() throws IllegalAccessException {
		saved.restore();
		// Cleared again so entries from this test's temp archive do not outlive it.
		clearCaches();
	}

	static void clearCaches() {
		LocationDefs.clearCaches(0);
		SequenceDefs.definitionCache.clear();
		SceneObject.cache.clear();
		SpotAnimDefs.modelCache.clear();
	}

	static Actor actor(int x, int y) {
		Actor actor = new Actor();
		actor.name = "p";
		actor.walkTo(x, y, true);
		return actor;
	}

	static Actor npc(int x, int y, boolean interactable) {
		Actor npc = actor(x, y);
		npc.definition = new NpcDefs();
		npc.definition.interactable = interactable;
		return npc;
	}

	@Test
	void heightsBlendTheCorners() {
		int[][] heights = Collision.tileHeights[0];
		heights[11][10] = 128;
		heights[10][11] = 256;
		heights[11][11] = 384;
		// The centre of tile (10, 10) averages the four corners 0, 128, 256 and 384 to 192.
		assertEquals(192, Pathing.interpolateHeight(10 * 128 + 64, 10 * 128 + 64, 0, CHECK));
		// On a corner the height is that corner's value: (11, 10) gives 128.
		assertEquals(128, Pathing.interpolateHeight(11 * 128, 10 * 128, 0, CHECK));
		Collision.tileHeights[1][10][10] = -240;
		Collision.tileFlags[1][10][10] = 2; // a bridge: planes below 3 take the heights of the next one up
		// So a plane-0 lookup at (10, 10) returns plane 1's -240.
		assertEquals(-240, Pathing.interpolateHeight(10 * 128, 10 * 128, 0, CHECK));
		// Coordinates below 0, or at 104 * 128 and beyond, read as 0; ORing the three results
		// checks all are 0 at once.
		assertEquals(0, Pathing.interpolateHeight(-1, 64, 0, CHECK) | Pathing.interpolateHeight(104 * 128, 64, 0, CHECK) | Pathing.interpolateHeight(64, 104 * 128, 0, CHECK));
	}

	@Test
	void aLocationIsReplaced() {
		SceneNode scene = CollisionMaps.scene;
		int[][] flags = client.collisionMaps[0].flags;
		GzipDecoder.replaceTileObject(0, 2, 20, 20, 5, 1, 10, PLACE);
		// The tag packs x, y << 7, the location id << 14 and a high type bit: 20 + 2560 + 81920 +
		// 0x40000000.
		int tag = 20 + (20 << 7) + (5 << 14) + 0x40000000;
		assertEquals(tag, scene.getObjectTag(0, 20, 20));
		// The config holds the shape 10 in its low bits and the rotation 1 from bit 6.
		assertEquals(10 | 1 << 6, scene.getConfig(0, 20, 20, tag));
		// 2 x 3 turned a quarter covers 3 x 2 tiles
		assertEquals(0x20100, flags[22][21]);
		assertEquals(0, flags[20][22]);
		// Replacing it with the 1 x 1 location 6 drops the old 3 x 2 footprint, so only (20, 20)
		// stays flagged.
		GzipDecoder.replaceTileObject(0, 2, 20, 20, 6, 0, 10, PLACE);
		assertEquals(6, scene.getObjectTag(0, 20, 20) >> 14 & 0x7fff);
		assertEquals(0x20100, flags[20][20]);
		assertEquals(0, flags[21][20]);
		// Id -1 removes the location and its flags.
		GzipDecoder.replaceTileObject(0, 2, 20, 20, -1, 0, 0, PLACE);
		assertEquals(0, scene.getObjectTag(0, 20, 20) | flags[20][20]);
	}

	@Test
	void wallsAndFloorDecorationsClearTheirFlags() {
		int[][] flags = client.collisionMaps[0].flags;
		GzipDecoder.replaceTileObject(0, 0, 30, 30, 8, 1, 0, PLACE);
		GzipDecoder.replaceTileObject(0, 3, 30, 30, 7, 0, 22, PLACE);
		// The wall adds 0x2 here and 0x20 on the tile at y + 1; the decoration adds 0x40000.
		assertEquals(0x40002, flags[30][30]);
		assertEquals(0x20, flags[30][31]);
		GzipDecoder.replaceTileObject(0, 0, 30, 30, -1, 0, 0, PLACE);
		// Removing the wall leaves just the decoration's 0x40000, which removing the decoration
		// then clears.
		assertEquals(0x40000, flags[30][30]);
		assertEquals(0, flags[30][31] | CollisionMaps.scene.getWallTag(0, 30, 30));
		GzipDecoder.replaceTileObject(0, 3, 30, 30, -1, 0, 0, PLACE);
		assertEquals(0, flags[30][30] | CollisionMaps.scene.getFloorDecorationTag(0, 30, 30));
	}

	@Test
	void aChunkIsCopiedTurned() {
		// Four planes of 64 x 64 tiles at two bytes each, plus the two extra overlay bytes of one
		// tile; a tile index gives plane (>> 12), x (>> 6 & 63) and y (& 63).
		ByteWriter map = new ByteWriter(4 * 64 * 64 * 2 + 2);
		for (int tile = 0; tile < 4 * 64 * 64; tile++) {
			int x = tile >> 6 & 63;
			int y = tile & 63;
			// The source chunk is plane 2, x 8 to 15, y 16 to 23; its height byte encodes the
			// local position so the copy can be traced.
			boolean chunk = tile >> 12 == 2 && x >= 8 && x < 16 && y >= 16 && y < 24;
			if (chunk && x == 9 && y == 17) {
				map.writeByte(3, 0); // overlay 7, shape 0, rotation 1
				map.writeByte(7, 0);
			}
			map.writeByte(1, 0);
			// Opcode 1 followed by the height byte; tiles outside the chunk get 99.
			map.writeByte(chunk ? (x & 7) * 8 + (y & 7) : 99, 0);
		}
		FloorLayer[] layers = client.collisionMaps;
		// This tile lies inside the destination chunk, and only its 0x1000000 bit should be
		// cleared by the load.
		layers[0].flags[41][50] = 0x1000100;
		// Copies source chunk (8, 16) on plane 2 into destination (40, 48) on plane 0, turned by
		// 1.
		MapRegionLoader.loadTerrainChunk(map.payload, 0, 40, 48, 2, 8, 16, 1, layers, 16711680);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// Height is the byte times 8, negated; source local (x, y) lands at (40 + y, 55 -
				// x), so (2, 3) with byte 19 lands at (43, 53) with -152.
				assertEquals(-(x * 8 + y) * 8, Collision.tileHeights[0][40 + y][55 - x]);
			}
		}
		assertEquals(0x100, layers[0].flags[41][50]);
		// Source tile (9, 17), local (1, 1), lands at (41, 54).
		assertEquals(7, MapData.overlays[0][41][54]);
		// The tile's own rotation 1 plus the chunk's turn of 1 gives 2.
		assertEquals(2, Collision.overlayRotations[0][41][54]);
		// (48, 48) is outside the destination x range 40 to 47 and keeps height 0.
		assertEquals(0, Collision.tileHeights[0][48][48]);
	}

	@Test
	void pendingSpawnsArePlaced() {
		GzipDecoder.replaceTileObject(0, 2, 60, 60, 5, 2, 10, PLACE);
		// Spawns are queued for the tile that already holds location 5; the second call on the
		// same tile updates that entry rather than adding one, so only two entries exist.
		SpawnHelper.upsertSpawnGroup(0, 2, 60, 60, 6, 0, 10, 0, 5, 0);
		SpawnHelper.upsertSpawnGroup(0, 2, 60, 60, 6, 1, 11, 0, -1, 0);
		SpawnHelper.upsertSpawnGroup(0, 2, 61, 70, 6, 0, 10, 0, 5, 0);
		Launcher first = (Launcher) client.pendingSpawns.first();
		// what stood on the tile before: id, rotation, shape
		assertArrayEquals(new int[] {5, 2, 10}, new int[] {first.previousId, first.previousOrientation, first.previousShape});
		assertEquals(-1, first.timeout * 222776725);
		assertNotNull(client.pendingSpawns.nextNode());
		assertNull(client.pendingSpawns.nextNode());
		// Processing places location 6 with the last shape 11 and rotation 1 at (60, 60); the
		// entry at (61, 70) is removed without placing anything, while the first stays queued.
		PageScene.processPendingEntities(0);
		int tag = CollisionMaps.scene.getObjectTag(0, 60, 60);
		assertEquals(6, tag >> 14 & 0x7fff);
		assertEquals(11 | 1 << 6, CollisionMaps.scene.getConfig(0, 60, 60, tag));
		assertEquals(0, CollisionMaps.scene.getObjectTag(0, 61, 70));
		assertSame(first, client.pendingSpawns.first());
		assertNull(client.pendingSpawns.nextNode());
	}

	@Test
	void npcsEnterTheScene() {
		Collision.tileHeights[0][10][10] = -80;
		client.actorCount = e(3, 516367087);
		client.actorIndices[0] = 3;
		client.actorIndices[1] = 4;
		client.actorIndices[2] = 5;
		client.actors[3] = npc(10, 10, true);
		client.actors[4] = npc(10, 10, true);
		client.actors[5] = npc(12, 10, false);
		// With true, none of these NPCs is queued.
		Clip.queueVisibleObjects(true, (byte) 16);
		assertEquals(0, CollisionMaps.scene.entities.size());
		// With false, two are queued; NPC 4, which shares NPC 3's tile, is not among them.
		Clip.queueVisibleObjects(false, (byte) 16);
		assertEquals(2, CollisionMaps.scene.entities.size());
		SceneNode.SceneEntity first = CollisionMaps.scene.entities.get(0);
		assertEquals(536870912 + (3 << 14), first.tag);
		assertEquals(10 * 128 + 64, first.x);
		// Only corner (10, 10) is -80, so the height at the tile centre averages to -20.
		assertEquals(-20, first.height);
		assertEquals(60, first.extent);
		// The non-interactable NPC's tag also carries the sign bit.
		assertEquals(536870912 + (5 << 14) | Integer.MIN_VALUE, CollisionMaps.scene.entities.get(1).tag);
	}

	@Test
	void playersEnterTheScene() {
		Actor me = actor(20, 20);
		Actor other = actor(22, 20);
		other.attachedModel = new Frame(1, 1, 0);
		other.attachEndCycle = e(60, -1410748461);
		other.attachMaxX = e(23, 1704241441);
		Stage.localPlayer = me;
		client.destinationX = e(20, -933711929);
		client.destinationY = e(20, 201196105);
		client.cycle = e(50, 1048437093);
		client.playerCount = e(201, 1676746299); // a crowd: other players skip animating
		client.playerIndices[0] = 7;
		client.playerIndices[1] = 8;
		client.players[7] = me;
		client.players[8] = other;
		Projectile.updateActors(false, -333822137);
		// The local player stands on the destination tile (20, 20), so the destination is cleared.
		assertEquals(0, client.destinationX);
		assertEquals(7 << 14, CollisionMaps.scene.entities.get(0).tag);
		SceneNode.SceneEntity attached = CollisionMaps.scene.entities.get(1);
		assertEquals(8 << 14, attached.tag);
		// The attached model's entity keeps the attachMaxX value 23.
		assertEquals(23, attached.maxX);
		assertTrue(me.animationSkipped);
		Projectile.updateActors(true, -333822137);
		// A second pass in the same render cycle adds no entities.
		assertEquals(2, CollisionMaps.scene.entities.size());
		client.renderCycle = e(8, 1647858825);
		Projectile.updateActors(true, -333822137);
		// Once renderCycle changes, the pass adds a third entity.
		assertEquals(33538048, CollisionMaps.scene.entities.get(2).tag);
		assertFalse(me.animationSkipped);
	}

	@Test
	void stepsAndJumps() {
		Actor a = actor(10, 10);
		a.pushStep(4, true, 0);
		a.pushDirection(1, false);
		a.walkTo(12, 13, false);
		// Histories are newest first: start (10, 10), pushStep to (11, 10), pushDirection to (11,
		// 11), then walkTo (12, 13).
		assertArrayEquals(new int[] {12, 11, 11, 10}, Arrays.copyOf(a.xHistory, 4));
		assertArrayEquals(new int[] {13, 11, 10, 10}, Arrays.copyOf(a.yHistory, 4));
		// Slot 2 holds the step pushed with the true flag.
		assertTrue(a.stepFlags[2]);
		assertEquals(3, a.stepCount * 57496445);
		// A teleport clears the step history and puts the fine position at the new tile's centre,
		// 21 * 128 + 64.
		a.teleportTo(21, 13, false);
		assertEquals(0, a.stepCount);
		assertEquals(21 * 128 + 64, a.fineX * -37889051);
		a.stepTowards(29, 21, false, 0);
		assertEquals(1, a.stepCount * 57496445);
		for (int step = 0; step < 12; step++) {
			a.pushDirection(6, false);
		}
		// The count stops at 9 while further steps keep shifting the history, so slot 9 holds y 18
		// and slot 0 holds y 9, one tile apart per step.
		assertEquals(9, a.stepCount * 57496445);
		assertEquals(9, a.yHistory[0]);
		assertEquals(18, a.yHistory[9]);
		a.resetPath((byte) 0);
		assertEquals(0, a.stepCount);
	}

	@Test
	void targetsAndMoveModes() {
		Actor a = actor(10, 10);
		a.addTarget(1, 2, 100, (byte) 0);
		a.addTarget(3, 4, 100, (byte) 0);
		assertEquals(3, a.targetX[1]);
		// The second target is stored in slot 1 with timer 170.
		assertEquals(170, a.timers[1]);
		a.addTarget(5, 6, 170, (byte) 0);
		// The third call, at time 170, overwrites slot 0.
		assertEquals(5, a.targetX[0]);
		a.sequence = e(0, -88995703);
		a.pushDirection(4, false);
		// Sequence 0 keeps playing through a step.
		assertEquals(0, a.sequence * -88995703);
		a.sequence = e(1, -88995703);
		a.pushDirection(4, false);
		// Sequence 1, whose definition sets move mode 1, is cancelled to -1 by a step.
		assertEquals(-1, a.sequence * -88995703);
	}

	@Test
	void forcedMovesBlend() {
		Actor a = actor(0, 0);
		a.moveStartX = e(10, 729735808 >> 7);
		a.moveStartY = e(10, 1180829312 >> 7);
		a.moveEndX = e(12, -1558682240 >> 7);
		a.moveEndY = e(10, -360621952 >> 7);
		a.moveStartCycle = e(100, -917037795);
		a.moveEndCycle = e(104, 1481884563);
		a.moveDirection = e(1, -2117052545);
		a.pathLength = 5;
		client.cycle = e(101, 1048437093);
		// Cycle 101 is a quarter of the way from 100 to 104, so fine x is 3/4 of the start tile
		// centre plus 1/4 of the end tile centre.
		Tier.updateForcedMovement(a, 81921);
		int x = (12 * 128 + 64 + 3 * (10 * 128 + 64)) / 4;
		assertEquals(x, a.fineX * -37889051);
		// Direction 1 gives rotation 1536, and the path length is reset.
		assertEquals(1536, a.rotation * 2095683375);
		assertEquals(0, a.pathLength);
		a.sequence = e(0, -88995703);
		client.cycle = e(102, 1048437093);
		Tier.updateForcedMovement(a, 81921);
		// With sequence 0 set, the next call at cycle 102 leaves fine x where it was.
		assertEquals(x, a.fineX * -37889051);
	}

	static Projectile projectile() {
		return new Projectile(0, 0, 100, 200, 50, 0, 20, 16, 10, 0, 0);
	}

	@Test
	void setUpsAimAlike() {
		for (int kind = 0; kind < 5; kind++) {
			Projectile p = projectile();
			if (kind == 0) {
				p.setupArc(400, 600, 90, 0);
			} else if (kind == 1) {
				p.setupFlat(400, 600, 90, 0);
			} else if (kind == 2) {
				p.setupLinear(400, 600, 90, 0);
			} else if (kind == 3) {
				p.setupSteep(400, 600, 90, 0);
			} else {
				p.initTrajectory(400, 600, 90, 0, (byte) 8);
			}
			// 10 units from (100, 200) toward the target, which is 21 ticks away
			assertEquals(106, p.positionX, 1e-9);
			assertEquals(208, p.positionY, 1e-9);
			assertEquals(14, p.velocityX, 1e-9);
			// The vertical speed comes from the slope 16 times an angle unit, scaled by the
			// horizontal speed.
			double vertical = -p.speed * Math.tan(0.02454369 * 16);
			assertEquals(vertical, p.verticalVelocity, 1e-9);
			// Solves 90 = 50 + v * 21 + a * 21 * 21 / 2 for the acceleration a, so the altitude
			// reaches 90 at tick 21.
			assertEquals((90 - 50 - vertical * 21) * 2 / (21 * 21), p.acceleration, 1e-9);
			p.advance(20);
			p.setupArc(400, 600, 90, 20); // later set-ups only re-aim
			p.advance(1);
			// 20 ticks, plus 1 after re-aiming, land exactly on the target (400, 600) at altitude
			// 90.
			assertEquals(600, p.positionY, 1e-6);
			assertEquals(90, p.altitude, 1e-6);
		}
	}

	@Test
	void projectileFrames() {
		Projectile p = projectile();
		p.advance(3);
		// Frame 0 lasts 2 ticks, so 3 ticks in, the projectile is on frame 1.
		assertEquals(1, p.frameIndex * -1184963305);
		Frame model = p.getChild(0);
		// The start and end sprites are the current frame's model, and the same instance comes
		// back while the frame is unchanged.
		assertSame(model, p.loadStartSprite());
		assertSame(model, p.loadEndSprite());
		p.advance(4);
		assertEquals(2, p.frameIndex * -1184963305);
		// After the frame advances, the end sprite is a different model.
		assertNotSame(model, p.loadEndSprite());
		p.stepPhysics(10, 0);
		// stepPhysics moves the projectile without advancing its animation.
		assertEquals(2, p.frameIndex * -1184963305);
	}

	@Test
	void scriptedCamera() {
		for (int corner = 0; corner < 4; corner++) {
			// All four corners of tile (10, 10) are set to -50.
			Collision.tileHeights[0][10 + corner / 2][10 + corner % 2] = -50;
		}
		CameraPosition.cameraX = 0;
		Viewport.cameraY = 0;
		ViewPoint.cameraZ = 0;
		CameraSpeed.moveSpeed = e(500, -1034978153);
		MiscUtils.counter = e(10, 1119943437);
		Camera.updateCamera((byte) 1);
		// The camera eases toward the focus tile centre 1344 and height -150 (ground -50 minus
		// focus height 100); each update closes part of the remaining gap.
		assertEquals(682, CameraPosition.cameraX * -1256872663);
		assertEquals(682, Viewport.cameraY * 1423298781);
		assertEquals(-85, ViewPoint.cameraZ * -1878751137);
		Camera.updateCamera((byte) 1);
		assertEquals(1023, CameraPosition.cameraX * -1256872663);
		assertEquals(-127, ViewPoint.cameraZ * -1878751137);
		CameraSpeed.moveSpeed = e(1000, -1034978153);
		Camera.updateCamera((byte) 1);
		// With the doubled speed, this update reaches the target.
		assertEquals(1344, CameraPosition.cameraX * -1256872663);
		assertEquals(-150, ViewPoint.cameraZ * -1878751137);
		Plane.cameraPitch = e(300, 1267514757);
		Key.cameraYaw = e(100, 1596757383);
		// the look point lies 1280 along x and 150 below: yaw 1537, pitch 38, held at 128
		Camera.updateCamera((byte) 1);
		// Turning is limited per update, so pitch only moves from 300 toward 128 and yaw from 100
		// toward 1537.
		assertEquals(212, Plane.cameraPitch * 1267514757);
		assertEquals(1841, Key.cameraYaw * 1596757383);
		Camera.turnSpeedScale = e(3000, 226858569);
		Camera.updateCamera((byte) 1);
		// A larger turn scale lets both reach their targets in one update.
		assertEquals(128, Plane.cameraPitch * 1267514757);
		assertEquals(1537, Key.cameraYaw * 1596757383);
	}

	@Test
	void followCameraAndKeys() {
		Stage.localPlayer = actor(10, 10);
		// The focus starts 300 short of the player's tile centre 1344 along x.
		Camera.focusX = e(1344 - 300, 1600146997);
		CameraY.focusY = e(1344, 1657927763);
		// Holding keys 96 and 98 turns the yaw and pitch.
		KeyState.pressed[96] = true;
		KeyState.pressed[98] = true;
		Resampler.updateCamera(0);
		// The focus moves part of the way toward 1344, here by 18.
		assertEquals(1062, Camera.focusX * 1600146997);
		assertEquals(2042, client.cameraYaw * -90419691);
		assertEquals(131, client.cameraPitch * 1557525387);
		Camera.focusX = 0;
		KeyState.pressed = new boolean[112];
		Resampler.updateCamera(0);
		// From 0, the focus is set straight to 1344.
		assertEquals(1344, Camera.focusX * 1600146997);
		// With no keys held, yaw and pitch keep changing by their remaining speeds.
		assertEquals(2039, client.cameraYaw * -90419691);
		assertEquals(132, client.cameraPitch * 1557525387);
	}

	@Test
	void draggingTurns() {
		Stage.localPlayer = actor(10, 10);
		StateHolder.button = e(4, -174493579);
		client.mouseHeldCycles = e(2, 1078466009);
		client.cameraPitch = e(200, 1557525387);
		StateHolder.x = e(200, 119329683);
		StateHolder.y = e(110, 918239421);
		client.lastMouseX = e(200, 1926777449);
		client.lastMouseY = e(100, 1080334565);
		// Button 4 drags the view; the timeout guards against the update never returning.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Resampler.updateCamera(0));
		// The stored mouse position moves halfway toward the current one (100 to 105, toward 110),
		// and pitch turns by twice that step, from 200 to 210.
		assertEquals(105, client.lastMouseY * 1080334565);
		assertEquals(200, client.lastMouseX * 1926777449);
		assertEquals(210, client.cameraPitch * 1557525387);
		StateHolder.x = e(190, 119329683);
		StateHolder.y = e(106, 918239421);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Resampler.updateCamera(0));
		assertEquals(106, client.lastMouseY * 1080334565);
		assertEquals(195, client.lastMouseX * 1926777449);
		// Here x moves halfway, from 200 to 195, which turns the yaw by 10.
		assertEquals(10, client.cameraYaw * -90419691);
	}

	@Test
	void higherGroundZoomsOut() {
		Stage.localPlayer = actor(50, 50);
		// The ground is raised three tiles from the player.
		Collision.tileHeights[0][53][50] = -200;
		Resampler.updateCamera(0);
		// The target distance rises to 38400, and the distance moves 1/24 of the 5632 gap in one
		// update.
		assertEquals(32768 + 5632 / 24, client.cameraDistance * -632297793);
		Collision.tileHeights[0][53][50] = 0;
		client.cameraDistance = e(40000, -632297793);
		Resampler.updateCamera(0);
		// On flat ground the target is 32768, and from 40000 the distance moves 1/80 of the 7232
		// gap.
		assertEquals(40000 - 7232 / 80, client.cameraDistance * -632297793);
	}
}
