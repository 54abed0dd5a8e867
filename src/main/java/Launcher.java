/*
 * Static client routines. A sound-effect queue lives in five parallel client arrays: queueSound
 * fills them at the current count, and playQueued drains them, shifting later entries down over
 * each one it plays. Other routines test an event's condition list, empty the definition caches
 * and reset the archives, find or create random.dat, and store three directory paths.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class Launcher extends CacheNode {
	int active ;
	int flags;
	int previousId;
	int previousOrientation;
	int timeout;
	int offsetX ;
	int offsetY;
	static final int MAX_RETRIES = 34;
	int previousShape;
	int lastTick;
	int pending ;
	static ResponseWriter sharedStream ;
	int level;
	static Event sessionInfo ;
	int mode;
	int plane;
	int type;
	int x;
	int y;
	int id;
	int orientation;
	int shape;
	int delay;
	public static final int FLAG_COUNT = 174;

	Launcher() {
		active = 0;
		timeout = 731605571;
	}

	/**
	 * Queues a sound only when soundEffectVolume is nonzero and loops is nonzero. Once the stored count
	 * reads 50, further sounds are dropped.
	 */
	static void queueSound(int soundId, int loops, int delay, int guard) {
		if (client.soundEffectVolume * 1300959097 != 0) {
			if (guard != 635921767)
				throw new IllegalStateException();
				
			if (loops != 0) {
				if (guard != 635921767)
					throw new IllegalStateException();
					
				if (client.soundEffectCount * 1091687985 < 50) {
					if (guard != 635921767)
						throw new IllegalStateException();
					
					// All five arrays are written at the same index so their entries stay aligned.
					// The sound starts unloaded and the location at 0.
					client.soundEffectIds[client.soundEffectCount * 1091687985] = soundId;
					client.soundEffectLoops[client.soundEffectCount * 1091687985] = loops;
					client.soundEffectDelays[client.soundEffectCount * 1091687985] = delay;
					client.soundEffects[client.soundEffectCount * 1091687985] = null;
					client.soundEffectLocations[client.soundEffectCount * 1091687985] = 0;
					// The count is kept scaled and read through the multiplier used above; the
					// matching addition in playQueued undoes this subtraction when an entry leaves
					// the queue.
					client.soundEffectCount -= 1286618415;
				}
			}
		}
	}
	
	/**
	 * Plays the queue, once a cycle: an entry waits its delay in cycles, then its sound from the
	 * sound archive starts with its loops and the entry leaves the queue; a sound not yet stored
	 * is tried again next cycle. A positional entry fades with the local player's distance over
	 * its range in tiles, as ambient sounds do, at the ambient volume; the others play at the
	 * effects volume.
	 */
	static void playQueued() {
		for (int index = 0; index < client.soundEffectCount * 1091687985; index++) {
			// The delay counts down by one per call, and an entry at zero or below plays this
			// cycle.
			if (client.soundEffectDelays[index] > 0) {
				client.soundEffectDelays[index]--;
				continue;
			}
			if (client.soundEffects[index] == null) {
				client.soundEffects[index] = TileFile.load(StateHolder.soundArchive, client.soundEffectIds[index], 0);
				if (client.soundEffects[index] == null) {
					continue;
				}
			}
			int state = client.soundEffectLocations[index];
			int volume = client.soundEffectVolume * 1300959097;
			if (state != 0) {
				// state packs tile x from bit 16 up, tile y in bits 8 to 15 and a range in tiles
				// in the low byte. A tile is 128 fine units, the + 64 aims at its centre, and the
				// - 64 with max(distance, 0) gives full volume at that centre. Range 4 gives 512;
				// a player exactly two tiles off along x gives 256 + 0 - 64 = 192, so the volume
				// is 320 / 512 of the ambient volume, and at 512 or more it is 0.
				int range = (state & 255) * 128;
				int distance = Math.abs((state >> 16) * 128 + 64 - Stage.localPlayer.fineX * -37889051)
						+ Math.abs((state >> 8 & 255) * 128 + 64 - Stage.localPlayer.fineY * 729482935) - 64;
				volume = distance < range ? (range - Math.max(distance, 0)) * (client.ambientVolume * -215217577) / range : 0;
			}
			AnimatedSprite sprite = AnimatedSprite.create(client.soundEffects[index].toTileData(), 100, volume);
			sprite.setLoops(client.soundEffectLoops[index]);
			FlagChecker.mixer.add(sprite);
			// The count drops before the shift, so the loop below stops at the new last slot and
			// its next + 1 read stays inside the old count.
			client.soundEffectCount += 1286618415;
			// next starts at the played slot while index steps back one, so the outer index++
			// revisits that slot, which now holds the following entry.
			for (int next = index--; next < client.soundEffectCount * 1091687985; next++) {
				client.soundEffectIds[next] = client.soundEffectIds[next + 1];
				client.soundEffectLoops[next] = client.soundEffectLoops[next + 1];
				client.soundEffectDelays[next] = client.soundEffectDelays[next + 1];
				client.soundEffects[next] = client.soundEffects[next + 1];
				client.soundEffectLocations[next] = client.soundEffectLocations[next + 1];
			}
		}
	}

	/**
	 * Returns true only when every listed condition passes, and false when conditionTypes is null;
	 * an empty array returns true. The evaluated value must be below conditionValues[loop] for
	 * type 2, above it for type 3, different from it for type 4, and equal to it for any other
	 * type. With a stored 10, type 2 passes on 9 and fails on 10.
	 */
	static final boolean matchesConditions(Event event, int guard) {
		if(event.conditionTypes == null) {
			if(guard != 701737304)
				throw new IllegalStateException();
				
			return false;
		} else {
			for(int loop = 0; loop < event.conditionTypes.length; loop++) {
				int condData = ConditionScripts.evaluate(event, loop, (short) -22867);
				int condValue = event.conditionValues[loop];
				if(event.conditionTypes[loop] == 2) {
					if(guard != 701737304)
						throw new IllegalStateException();
						
					if(condData >= condValue) {
						if(guard != 701737304)
							throw new IllegalStateException();
							
						return false;
					}
				} else if(3 == event.conditionTypes[loop]) {
					if(guard != 701737304)
						throw new IllegalStateException();
						
					if(condData <= condValue) {
						if(guard != 701737304)
							throw new IllegalStateException();
						
						return false;
					}
				} else if(4 == event.conditionTypes[loop]) {
					if(condData == condValue) {
						if(guard != 701737304)
							throw new IllegalStateException();
						
						return false;
					}
				} else if(condData != condValue) {
					if(guard != 701737304)
						throw new IllegalStateException();
						
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Clears the definition, model, image, frame and texture caches, then resets the shared stream
	 * and every named archive; all of this is static state shared by every caller.
	 */
	static final void clearAllCaches(int guard) {
		UnderlayDefs.cache.clear();
		OverlayDefs.cache.clear();
		KitDefs.clearCaches(796376743);
		LocationDefs.clearCaches(-1866728669);
		NpcDefs.definitionCache.clear();
		NpcDefs.modelCache.clear();
		ItemDefs.clearCaches(-2123523818);
		SequenceDefs.definitionCache.clear();
		SequenceDefs.frameCache.clear();
		SceneObject.cache.clear();
		SpotAnimDefs.modelCache.clear();
		VarbitDefs.cache.clear();
		VarpDefs.cache.clear();
		ParamDefs.cache.clear();
		Event.definitionCache.clear();
		Event.imageCache.clear();
		Event.modelCache.clear();
		Rasterizer.textureLoader.clearTextures(1997362856);
		ScriptDefs.cache.clear();
		Definition.cache.clear();
		SpriteDefinition.cache.clear();
		ObjectDefinition.recordCache.clear();
		sharedStream.reset(832485533);
		AnimationLoader.archive.reset(928580823);
		SkeletonLoader.archive.reset(1520817434);
		ModelLoader.archive.reset(-1008231880);
		SpriteLoader.archive.reset(-1444436521);
		TextureLoader.archive.reset(-399011188);
		RegionLoader.mapArchive.reset(853960666);
		client.configArchive.reset(-1771827173);
		MusicLoader.archive.reset(1360524161);
		RegionLoader.landscapeArchive.reset(1852084303);
		InterfaceLoader.archive.reset(2093151578);
		BufferedFile.sharedArchive.reset(1057052940);
		MusicPlayer.sampleArchive.reset(0);
		ScriptDefs.archive.reset(0);
	}

	static void openRandomAccessFile(int guard) throws IOException {
		File file = new File(CacheLocations.homeDirectory, "random.dat");
		if(!file.exists()) {
			// Folder names drive the outer loop, so every root is tried with the first folder
			// before any root with the second; break search leaves both loops at the first
			// existing file.
			search: for(int folderIndex = 0; folderIndex < CacheFolders.names.length; folderIndex++) {
				if(guard <= 941535751)
					throw new IllegalStateException();
				
				for(int rootIndex = 0; rootIndex < CacheLocations.rootPaths.length; rootIndex++) {
					if(guard <= 941535751)
						throw new IllegalStateException();
						
					File candidate = new File(CacheLocations.rootPaths[rootIndex] + CacheFolders.names[folderIndex] + File.separatorChar + "random.dat");
					if(candidate.exists()) {
						if(guard <= 941535751)
							throw new IllegalStateException();
						
						CacheLocations.randomDat = new BufferedFile(new MapData(candidate, "rw", 25L), 24, 0);
						break search;
					}
				}
			}
		} else {
			if(guard <= 941535751)
				throw new IllegalStateException();
			
			CacheLocations.randomDat = new BufferedFile(new MapData(file, "rw", 25L), 24, 0);
		}

		// This block is reached only when no random.dat was opened. A guard at or below the bound
		// returns here without creating one.
		if (CacheLocations.randomDat == null) {
			if(guard <= 941535751)
				return;
			
			// The home random.dat did not exist at the first check, so opening it in rw mode
			// creates it empty. read then returns -1, and write keeps only its low byte, leaving
			// one 0xFF byte before the file is reopened as randomDat.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			CacheLocations.randomDat = new BufferedFile(new MapData(file, "rw", 25L), 24, 0);
		}
	}
	
	static void setDirectories(String primary, String secondary, String tertiary, int guard) {
		Directories.primary = primary;
		Directories.secondary = secondary;
		Directories.tertiary = tertiary;
	}
}
