/*
 * Tests the audio code: resampling between rates, streams filling mix buffers, loading effects and
 * samples from archives written to a temp dir under a byte budget, ambient location sounds by
 * distance, the shared sound-effect queue, staged music tracks with fades, and the sound thread
 * feeding a device. Each test starts from saved statics, a fresh mixer, an empty active ambient
 * list and no resampler, and restore puts the statics back. archive, sound and track build the
 * on-disk groups the loaders read, so each test depends only on the bytes it writes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundTest {
	Statics saved;
	@TempDir
	Path dir;

	@BeforeEach
	void save() throws Exception {
		saved = Statics.save(client.class, FlagChecker.class, AmbientSound.class, StateHolder.class, Tags.class, ObjectDefinition2.class,
				ByteDecoder.class, MusicPlayer.class, SoundLoader.class, Key.class, ArchivePair.class, ModelLoader.class, AbstractTask.class,
				Palette.class, WidgetBinding.class, Stage.class);
		FlagChecker.mixer = new BufferedPlayer();
		AmbientSound.active = new Lock();
		Tags.resampler = null;
	}

	@AfterEach
	void restore() throws Exception {
		saved.restore();
	}

	static void writeInt(ByteWriter out, int value) {
		out.writeShort(value >> 16, 0);
		out.writeShort(value, 0);
	}

	static byte[] bytes(ByteWriter out) {
		// Copies only the written bytes, counted through the position multiplier.
		return Arrays.copyOf(out.payload, out.position * -922987279);
	}

	/**
	 * Mode byte 0, then a big-endian length, then the data uncompressed.
	 */
	static byte[] container(byte[] data) {
		ByteWriter out = new ByteWriter(data.length + 5);
		out.writeByte(0, 0);
		writeInt(out, data.length);
		for (byte b : data) {
			out.writeByte(b, 0);
		}
		return out.payload;
	}

	/** An archive stored in dir/name whose group g holds the files groups[g] (null: no group g). */
	ResponseWriter archive(String name, byte[][]... groups) {
		// Index and data go in separate files under the test's temp dir.
		Key index = new Key(dir.resolve(name + "-index").toFile());
		Key store = new Key(dir.resolve(name).toFile());
		ByteWriter table = new ByteWriter(4096);
		table.writeShort((int) Arrays.stream(groups).filter(g -> g != null).count(), 0);
		for (int group = 0; group < groups.length; group++) {
			// Null groups are skipped entirely: no table entry and no record.
			if (groups[group] != null) {
				table.writeShort(group, 0);
				writeInt(table, 0);
				table.writeShort(groups[group].length, 0);
				ByteWriter files = new ByteWriter(4096);
				for (int file = 0; file < groups[group].length; file++) {
					table.writeShort(file, 0);
					writeInt(table, 0);
					// Each file in the group body is prefixed by its four-byte length.
					writeInt(files, groups[group][file].length);
					for (byte b : groups[group][file]) {
						files.writeByte(b, 0);
					}
				}
				byte[] data = container(bytes(files));
				store.write(group, data, data.length, 0);
			}
		}
		byte[] data = container(bytes(table));
		// The table is written as record 0 of the index.
		index.write(0, data, data.length, 0);
		return new ResponseWriter(index, store, 0);
	}

	static byte[][] sound(int rate, int... samples) {
		// Four rate bytes, then one byte per sample, so the payload is exactly the sound file.
		ByteWriter out = new ByteWriter(4 + samples.length);
		writeInt(out, rate);
		for (int sample : samples) {
			out.writeByte(sample, 0);
		}
		return new byte[][] {out.payload};
	}

	/** A track of length ms whose note n starts at notes[2n] ms and plays sample notes[2n+1]. */
	static byte[][] track(int length, int... notes) {
		// Six header bytes (length, note count) plus six bytes per note, hence three per element
		// of notes.
		ByteWriter out = new ByteWriter(6 + notes.length * 3);
		writeInt(out, length);
		out.writeShort(notes.length / 2, 0);
		for (int note = 0; note < notes.length; note += 2) {
			writeInt(out, notes[note]);
			out.writeShort(notes[note + 1], 0);
		}
		return new byte[][] {out.payload};
	}

	@Test
	void resamplesToTheOutputRate() {
		Resampler down = new Resampler(44100, 22050);
		byte[] level = new byte[100];
		Arrays.fill(level, (byte) 50);
		// Halving 100 samples still yields 64, more than the plain ratio gives; a flat input stays
		// at 50, within 1.
		byte[] out = down.resample(level, 1511726566);
		assertEquals(64, out.length);
		assertEquals(50, out[30], 1);
		// Positions scale by the ratio with the same offset: 100 becomes 56.
		assertEquals(56, down.scalePosition(100, 1671867491));
		assertEquals(22050, down.scaleRate(44100, 0));
		byte[] up = new Resampler(22050, 44100).resample(level, 1511726566);
		// Upsampling likewise gives 214, not 200; the check below skips samples near both ends.
		assertEquals(214, up.length);
		for (int index = 20; index < 190; index++) {
			assertEquals(50, up[index], 3);
		}
	}

	@Test
	void soundsPlayAtTheirOwnRateOnTheDevice() {
		AnimatedSprite sound = AnimatedSprite.create(new TileData(11025, new byte[] {50, 60}), 100, 255);
		sound.setLoops(-1);
		int[] out = new int[8];
		sound.fill(out, 0, 8);
		// The 11025-rate sound is stretched to the mixer's output rate: each sample fills two
		// slots, at volume 255.
		assertEquals(50 * 255, out[0]);
		assertEquals(60 * 255, out[2]);
		// A loop count of -1 repeats forever, so the second four values copy the first four.
		assertArrayEquals(Arrays.copyOf(out, 4), Arrays.copyOfRange(out, 4, 8));
		assertEquals(2, AnimatedSprite.create(new TileData(22050, new byte[] {50, 60, 70, 80}), 200, 255).samples.length);
	}

	@Test
	void equalRatesKeepTheSoundAndOvershootIsClamped() {
		Resampler same = new Resampler(22050, 22050);
		byte[] in = {1, 2, 3};
		// Equal rates return the same array, not a copy.
		assertSame(in, same.resample(in, 1511726566));
		assertEquals(7, same.scalePosition(7, 0));
		byte[] step = new byte[60];
		for (int index = 0; index < step.length; index++) {
			step[index] = (byte) (index < 30 ? -128 : 127);
		}
		int[] out = toInts(new Resampler(44100, 22050).resample(step, 1511726566));
		// Before and after the step, the output holds near the extremes.
		assertTrue(Arrays.stream(out, 7, 21).allMatch(value -> value < -96));
		assertTrue(Arrays.stream(out, 22, 36).allMatch(value -> value > 96));
		// The overshoot after the step is clamped to 127 rather than wrapping.
		assertEquals(127, out[22]);
	}

	@Test
	void cachesEffectsAndSamplesFromTheirArchives() {
		ModelLoader loader = new ModelLoader(archive("fx", sound(22050, 1, 2, 3), sound(11025, 4, 5)),
				archive("samples", sound(22050, 5), sound(22050, 9, 8, 7, 6)));
		TileData effect = loader.loadTile(1, null);
		assertEquals(11025, effect.rate);
		assertArrayEquals(new byte[] {4, 5}, effect.data);
		// Further loads through any of these methods return the cached effect.
		assertSame(effect, loader.loadAt(1, null, (byte) 0));
		assertSame(effect, loader.loadDirect(1, 0, null));
		int[] budget = {100};
		TileData sample = loader.loadSlot(1, budget);
		assertArrayEquals(new byte[] {9, 8, 7, 6}, sample.data);
		// Loading the four-byte sample takes 4 from the budget, 100 to 96.
		assertEquals(96, budget[0]);
		assertSame(sample, loader.loadGroup(1, budget));
		assertSame(sample, loader.loadSection(1, budget));
		assertSame(sample, loader.loadByKey(1, budget, 0));
		assertSame(sample, loader.loadPacked(1, 0, null));
		assertSame(sample, loader.loadAlternate(1, 0, null));
		// Cache hits are free: the budget stays at 96.
		assertEquals(96, budget[0]);
		// Group 0 of the effects archive, kept apart from the sample with the same index.
		assertArrayEquals(new byte[] {1, 2, 3}, loader.loadCached(0, 0, null, -1116718701).data);
	}

	@Test
	void theBudgetRefusesNewLoadsButNotCachedOnes() {
		ModelLoader loader = new ModelLoader(archive("fx", sound(22050, 1, 2, 3), sound(22050, 4)),
				archive("samples", sound(22050, 9, 8, 7, 6), sound(22050, 5)));
		int[] budget = {2};
		TileData effect = loader.loadTile(0, budget);
		// The load goes ahead with 2 left even though it costs 3, driving the budget to -1.
		assertEquals(-1, budget[0]);
		// A negative budget refuses the next new load.
		assertNull(loader.loadTile(1, budget));
		// A cached effect is returned despite the budget.
		assertSame(effect, loader.loadTile(0, budget));
		budget[0] = 3;
		// A four-byte sample is refused with 3 left, and the budget is untouched.
		assertNull(loader.loadSlot(0, budget));
		assertEquals(3, budget[0]);
		budget[0] = 5;
		assertArrayEquals(new byte[] {9, 8, 7, 6}, loader.loadSlot(0, budget).data);
		// With 5 left the load succeeds, leaving 1.
		assertEquals(1, budget[0]);
	}

	@Test
	void oneGroupArchivesAreAddressedByFileAndOthersNeedOneFileGroups() {
		byte[][] both = {sound(22050, 1)[0], sound(22050, 2)[0]};
		ModelLoader flat = new ModelLoader(archive("flat", both), null);
		// In a single-group archive the id picks a file inside group 0.
		assertArrayEquals(new byte[] {2}, flat.loadTile(1, null).data);
		ModelLoader mixed = new ModelLoader(null, archive("mixed", both, sound(22050, 3)));
		assertArrayEquals(new byte[] {3}, mixed.loadSlot(1, null).data);
		// With more groups the id picks a group, and group 0 holds two files, so the load throws.
		assertThrows(RuntimeException.class, () -> mixed.loadSlot(0, null));
	}

	AmbientSound queueLoc(int plane, int x, int y, ObjectDefinition2 definition) {
		// Then walks the active list to its last node, the one just queued.
		ThreadUtil.addAmbientSound(plane, x, y, definition, 0, 573036098);
		AmbientSound node = null;
		for (CacheNode next = AmbientSound.active.first(); next != null; next = AmbientSound.active.nextNode()) {
			node = (AmbientSound) next;
		}
		return node;
	}

	@Test
	void ambientSoundsStartFadeWithDistanceAndStop() {
		StateHolder.soundArchive = archive("fx", null, null, null, sound(22050, 10, 20, 30, 40));
		client.ambientVolume = 200 * -515997337;
		ObjectDefinition2 definition = new ObjectDefinition2();
		// Two tiles wide, with range 4 and ambient sound 3, which the archive holds in group 3.
		definition.sizeX = 2 * 1487274621;
		definition.ambientSoundId = 3 * -1601650139;
		definition.ambientRange = 4 * 2048289959;
		AmbientSound node = queueLoc(1, 10, 20, definition);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			// A point 320 past the footprint's right edge (12 * 128) gives volume 100 and a
			// looping stream on the mixer.
			SpriteEffects.updateAmbientSounds(1, 1536 + 320, 2600, 1, (byte) 0);
			AnimatedSprite stream = node.stream;
			assertEquals(100, stream.volume);
			assertEquals(-1, stream.loops);
			assertEquals(Arrays.asList(stream), FlagChecker.mixer.streams);
			// Closer in, the same stream rises to the full 200.
			SpriteEffects.updateAmbientSounds(1, 1400, 2600, 1, (byte) 0);
			assertSame(stream, node.stream);
			assertEquals(200, stream.volume);
			// On another plane the stream stops and leaves the mixer; the timeout guards against a
			// hang.
			SpriteEffects.updateAmbientSounds(0, 1400, 2600, 1, (byte) 0);
		});
		assertNull(node.stream);
		assertTrue(FlagChecker.mixer.streams.isEmpty());
	}

	@Test
	void soundsAreHeardUpToRangePlus64() {
		StateHolder.soundArchive = archive("fx", null, null, null, sound(22050, 10));
		client.ambientVolume = 200 * -515997337;
		ObjectDefinition2 definition = new ObjectDefinition2();
		definition.ambientSoundId = 3 * -1601650139;
		definition.ambientRange = 4 * 2048289959;
		AmbientSound node = queueLoc(0, 10, 20, definition);
		// Range 4 means the sound is audible up to 4 * 128 + 64 = 576 units from the tile edge, so
		// 1408 + 577 is one unit too far.
		SpriteEffects.updateAmbientSounds(0, 1408 + 577, 2600, 1, (byte) 0);
		assertNull(node.stream);
		// Exactly 576 beyond the top edge (21 * 128), the stream starts at volume 0.
		SpriteEffects.updateAmbientSounds(0, 1408, 2688 + 576, 1, (byte) 0);
		assertEquals(0, node.stream.volume);
	}

	@Test
	void randomSoundsPlayOnceAfterTheirDelay() {
		StateHolder.soundArchive = archive("fx", null, null, sound(22050, 1, 2));
		client.ambientVolume = 100 * -515997337;
		ObjectDefinition2 definition = new ObjectDefinition2();
		definition.ambientRange = 4 * 2048289959;
		definition.ambientSoundIds = new int[] {2};
		definition.ambientMinDelay = 5 * 1325433285;
		definition.ambientMaxDelay = 5 * 1360705359;
		AmbientSound node = queueLoc(0, 10, 20, definition);
		// Four ticks are short of the 5-tick delay, so nothing plays.
		SpriteEffects.updateAmbientSounds(0, 1300, 2600, 4, (byte) 0);
		assertNull(node.randomStream);
		SpriteEffects.updateAmbientSounds(0, 1300, 2600, 1, (byte) 0);
		// The fifth tick plays the sound once (loops 0) and resets the countdown to 5.
		assertEquals(0, node.randomStream.loops);
		assertEquals(5, node.ticksUntilNext * -1922077475);
		FlagChecker.mixer.fill(new int[4], 0, 4);
		// A one-shot stream leaves the mixer when it runs out.
		assertTrue(FlagChecker.mixer.streams.isEmpty());
		SpriteEffects.updateAmbientSounds(0, 1300, 2600, 1, (byte) 0);
		// The finished stream is then dropped from the node, while the countdown stays at 5.
		assertNull(node.randomStream);
		assertEquals(5, node.ticksUntilNext * -1922077475);
	}

	@Test
	void aLocationSoundsAsTheVariantItsVarPicks() {
		byte[] picker = {9, 0, 7, 2, -1, -1, 0, 1, 0};
		byte[] variant = {6, 0, 3, 2, 0};
		client.configArchive = archive("config", null, null, null, null, null, null, new byte[][] {picker, variant});
		ObjectDefinition2.cache = new LruCache(64);
		client.varOverrides = new LongHashTable(16);
		AmbientSound silent = queueLoc(0, 1, 1, ObjectDefinition2.get(0, (byte) 0));
		// Without an override, the selected variant has no sound.
		assertEquals(-1, silent.soundId * -2105074343);
		client.varOverrides.putNode(new IntNode(1), 7);
		AmbientSound node = queueLoc(0, 1, 1, ObjectDefinition2.get(0, (byte) 0));
		// Override 7 on var 1 selects a variant, and the node takes that variant's sound and
		// range.
		assertEquals(3, node.soundId * -2105074343);
		assertEquals(256, node.range * -1548374479);
	}

	@Test
	void queuedAndFrameSoundsShareOneQueue() {
		client.soundEffectVolume = 1388260041;
		client.soundEffectCount = 0;
		client.ambientVolume = 100 * -515997337;
		Launcher.queueSound(7, 2, 30, 635921767);
		Animation animation = new Animation();
		// Frame 0 has no effect; frame 1 carries 0x1234.
		animation.frameEffects = new int[] {0, 0x1234};
		SpawnHelper.queueAnimationSound(animation, 1, 64 + 128 * 5, 64 + 128 * 9, -1849052615);
		assertEquals(2, client.soundEffectCount * 1091687985);
		// Effect 0x1234 gives id 18 (0x12), loop count 3, and 4 in the low byte of its location,
		// above which sits tile (5, 9) taken from the fine coordinates.
		assertArrayEquals(new int[] {7, 18}, Arrays.copyOf(client.soundEffectIds, 2));
		assertArrayEquals(new int[] {2, 3}, Arrays.copyOf(client.soundEffectLoops, 2));
		// Frame sounds are queued with no delay.
		assertArrayEquals(new int[] {30, 0}, Arrays.copyOf(client.soundEffectDelays, 2));
		assertArrayEquals(new int[] {0, (5 << 16) + (9 << 8) + 4}, Arrays.copyOf(client.soundEffectLocations, 2));
	}

	@Test
	void queuedSoundsPlayAfterTheirDelayAndLeaveTheQueue() {
		StateHolder.soundArchive = archive("fx", null, sound(22050, 10), sound(22050, 20));
		client.soundEffectVolume = 200 * 1388260041;
		client.ambientVolume = 100 * -515997337;
		client.soundEffectCount = 0;
		Stage.localPlayer = new Actor();
		Stage.localPlayer.fineX = (64 + 128 * 5) * 1882778093;
		Stage.localPlayer.fineY = (64 + 128 * 7) * 182105863;
		// Three entries are queued: id 1 after a delay of 2, a frame sound two tiles from the
		// player, and id 9 with no delay.
		Launcher.queueSound(1, 1, 2, 635921767);
		Animation animation = new Animation();
		animation.frameEffects = new int[] {0x204};
		SpawnHelper.queueAnimationSound(animation, 0, 64 + 128 * 5, 64 + 128 * 9, -1849052615);
		Launcher.queueSound(9, 1, 0, 635921767);
		Launcher.playQueued();
		assertEquals(2, client.soundEffectCount * 1091687985);
		// The frame sound plays quieter with distance, at 62 against the effect volume 200.
		assertEquals(62, FlagChecker.mixer.streams.get(0).volume);
		Launcher.playQueued();
		assertEquals(1, FlagChecker.mixer.streams.size());
		Launcher.playQueued();
		// Once their delays run out, the played entries leave the queue, and id 9 remains in slot
		// 0.
		assertEquals(1, client.soundEffectCount * 1091687985);
		assertEquals(9, client.soundEffectIds[0]);
		int[] out = new int[3];
		FlagChecker.mixer.fill(out, 0, 3);
		// Each slot sums sample times volume over the streams: 20 * 62 + 10 * 200 first, then the
		// 200-volume sound repeats once for its loop.
		assertArrayEquals(new int[] {20 * 62 + 10 * 200, 10 * 200, 0}, out);
	}

	@Test
	void theQueueTakesNothingSilentAndAtMostFifty() {
		client.soundEffectVolume = 1388260041;
		client.soundEffectCount = 0;
		client.ambientVolume = 100 * -515997337;
		Animation animation = new Animation();
		animation.frameEffects = new int[] {0};
		Launcher.queueSound(7, 0, 30, 635921767);
		// Sounds with zero loops or an empty frame effect are not queued.
		SpawnHelper.queueAnimationSound(animation, 0, 64, 64, -1849052615);
		SpawnHelper.queueAnimationSound(animation, 1, 64, 64, -1849052615);
		client.ambientVolume = 0;
		animation.frameEffects[0] = 0x100;
		// Frame sounds are skipped when the ambient volume is 0, and direct ones when the effect
		// volume is 0.
		SpawnHelper.queueAnimationSound(animation, 0, 64, 64, -1849052615);
		client.soundEffectVolume = 0;
		Launcher.queueSound(7, 2, 30, 635921767);
		assertEquals(0, client.soundEffectCount);
		client.soundEffectVolume = 1388260041;
		for (int command = 0; command < 51; command++) {
			Launcher.queueSound(command, 1, 0, 635921767);
		}
		// The queue stops at 50 entries.
		assertEquals(50, client.soundEffectCount * 1091687985);
	}

	@Test
	void aStagedTrackLoadsPlaysAndFadesOutForTheNext() {
		ResponseWriter music = archive("music", null, track(10, 0, 1), track(10, 0, 0));
		MusicPlayer.sampleArchive = archive("samples", sound(22050, 1, 2, 3), sound(22050, 4, 5));
		ObjectDef player = ByteDecoder.musicStream = new ObjectDef();
		// Stages track 1 from the music archive at volume 200.
		SpriteLoader.playMusic(music, 1, 0, 200, false, 0);
		MusicPlayer.updateFade();
		assertEquals(2, MusicPlayer.playState * 1215435551);
		assertTrue(MusicPlayer.retryLoadTrack());
		assertNull(SoundLoader.source);
		assertTrue(player.isPlaying(0));
		int[] out = new int[3];
		FlagChecker.mixer.fill(out, 0, 3);
		// Track 1 plays sample 1 (4, 5) at volume 200, giving 800 and 1000.
		assertArrayEquals(new int[] {800, 1000, 0}, out);
		client.musicVolume = 100 * 926787931;
		client.currentTrack = 1369956937;
		client.musicLocked = false;
		Palette.musicArchive = music;
		// Asking for track 2 while track 1 plays starts a fade.
		UpdateRecord.playMusicTrack(2, 0);
		MusicPlayer.updateFade();
		// One fade step lowers the volume from 200 to 198.
		assertEquals(198, player.getVolume((byte) 0));
		player.setVolume(1, 0);
		MusicPlayer.updateFade();
		MusicPlayer.updateFade();
		// Once the volume is near zero, the fade stops the player.
		assertFalse(player.isPlaying(0));
		assertTrue(MusicPlayer.loadAndStartTrack());
		// Track 2 then starts at the music volume 100 and plays sample 0 (1, 2, 3), giving 100,
		// 200 and 300.
		assertEquals(100, player.getVolume((byte) 0));
		out = new int[3];
		FlagChecker.mixer.fill(out, 0, 3);
		assertArrayEquals(new int[] {100, 200, 300}, out);
		// Track -1 stops playback and empties the mixer.
		UpdateRecord.playMusicTrack(-1, 0);
		MusicPlayer.updateFade();
		assertEquals(0, MusicPlayer.playState);
		assertFalse(player.isPlaying(0));
		assertTrue(FlagChecker.mixer.streams.isEmpty());
	}

	@Test
	void aTrackChangeIsRecordedButLoadsOnlyWhenAudibleAndUnlocked() {
		ResponseWriter music = archive("music", null, track(10, 0, 1));
		Palette.musicArchive = music;
		MusicPlayer.playState = 0;
		client.currentTrack = 1369956937;
		client.musicVolume = 100 * 926787931;
		client.musicLocked = false;
		UpdateRecord.playMusicTrack(1, 0);
		client.musicVolume = 0;
		// Each request is recorded, but with volume 0 or the lock set nothing is loaded, and
		// playState stays 0.
		UpdateRecord.playMusicTrack(4, 0);
		client.musicVolume = 100 * 926787931;
		client.musicLocked = true;
		UpdateRecord.playMusicTrack(5, 0);
		assertEquals(0, MusicPlayer.playState);
		assertEquals(5, client.currentTrack * -1075990535);
		client.musicLocked = false;
		UpdateRecord.playMusicTrack(3, 0);
		MusicPlayer.playState = 2 * -766793505;
		// The retry reports false here, keeping playState at 2 with the music archive still
		// staged.
		assertFalse(MusicPlayer.retryLoadTrack());
		assertEquals(2, MusicPlayer.playState * 1215435551);
		assertSame(music, SoundLoader.source);
	}

	@Test
	void theSoundThreadFeedsMixedSamplesToTheDevice() throws Exception {
		ClientTimer timer = new ClientTimer();
		WidgetBinding player = new WidgetBinding(timer, 0);
		player.open(new Canvas());
		// Opening creates the device at the 22050 output rate.
		SoundDevice device = (SoundDevice) timer.getSoundDevice(0);
		assertEquals(22050, device.rate);
		AnimatedSprite sound = new AnimatedSprite(new byte[3000], 256);
		FlagChecker.mixer.add(sound);
		UpdateThread thread = new UpdateThread();
		thread.context = timer;
		thread.soundPlayers[0] = player;
		timer.schedule(thread, 5, (byte) 0);
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			for (boolean playing = true; playing; Thread.sleep(5)) {
				// The sound thread changes the mixer's list, so the list is read under the mixer's
				// lock.
				synchronized (FlagChecker.mixer) {
					playing = !FlagChecker.mixer.streams.isEmpty();
				}
			}
			// Asks the thread to stop and waits for it to finish before the device is closed.
			thread.stopRequested = true;
			while (thread.running) {
				Thread.sleep(5);
			}
		});
		player.closeDevice();
		assertTrue(timer.passes > 0);
		// All 3000 samples reached the device.
		assertTrue(device.written >= 3000);
	}

	@Test
	void pollKeepsHalfTheBufferWaitingAndEveryOpenUsesTheOutputRate() throws Exception {
		ClientTimer timer = new ClientTimer();
		WidgetBinding player = new WidgetBinding(timer, 0);
		player.open(null);
		SoundDevice device = (SoundDevice) timer.getSoundDevice(0);
		player.poll(0);
		// One poll fills the device so that at least 1024 samples wait, while writing no more than
		// that plus two chunks.
		assertTrue(player.queuedSamples() >= 1024);
		assertTrue(device.written < 1024 + 2 * ArrayCache.CHUNK);
		// Reopening through either method uses 22050 again, even after the rate was zeroed.
		player.drawSelected(null);
		assertEquals(22050, device.rate);
		device.rate = 0;
		player.drawOutline(null);
		assertEquals(22050, device.rate);
		player.setOffset(32768);
		// 32768 is the largest accepted offset.
		assertThrows(IllegalArgumentException.class, () -> player.setOffset(32769));
		player.closeDevice();
		AnimatedSprite sound = new AnimatedSprite(new byte[10], 256);
		FlagChecker.mixer.add(sound);
		player.poll(0);
		// With the device closed, polling leaves the sound unplayed.
		assertEquals(0, sound.position);
	}

	static int[] toInts(byte[] data) {
		int[] out = new int[data.length];
		for (int index = 0; index < data.length; index++) {
			// Widens each byte to a signed int, so comparisons use the range -128 to 127.
			out[index] = data[index];
		}
		return out;
	}
}
