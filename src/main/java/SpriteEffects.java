/**
 * Holds static model and sprite tables along with three separate routines. updateAmbientSounds
 * walks the active ambient-sound list and measures how far the given point lies outside each
 * node's box. From that distance it starts, re-volumes or stops the node's looping stream and its
 * randomly timed one-shot stream on the shared mixer. syncedTimeMillis returns a wall-clock time
 * that never decreases, folding any backward jump into a stored offset. unpackBytes reads a
 * container header and returns the payload either as stored or expanded by one of two
 * decompressors.
 */
public class SpriteEffects extends CacheNode {
    String name;
    Event source;
    int spriteIndex;
    public static final int SPAWN_CODE = 177;
    static Model pool;
    int tileX;
    static byte loadFlag;
    static Canvas2[] tileTemplates;
    Object[] parts;
    static Model fxPool;
    int tileY;
    int width;
    int cycle;
    static Overlay overlay;
    static int[] heights;
    Event model;
    static Model[] leftFrames;
    static Model[] rightFrames;

    SpriteEffects() {
    }

    // Starts, fades and stops the ambient sounds around the given position.
    static void updateAmbientSounds(int plane, int x, int y, int delta, byte guard) {
        // Visits every node on the list; nodes are never added or removed here, only their
        // streams.
        for (AmbientSound node = (AmbientSound) AmbientSound.active.first(); null != node; node = (AmbientSound) AmbientSound.active.nextNode()) {
            if (guard == 6) {
                throw new IllegalStateException();
            }
            // A node with neither a fixed soundId nor a soundIds list has nothing to play and is
            // skipped.
            if (-1 == -2105074343 * node.soundId) {
                if (guard == 6) {
                    return;
                }
                if (null == node.soundIds) {
                    if (guard == 6) {
                        return;
                    }
                    continue;
                }
            }
            // distance sums the gaps outside the box on x and on y and is 0 inside; x 110 against
            // maxX 100, with y inside, gives 10.
            int distance = 0;
            if (x > -900164749 * node.maxX) {
                if (guard == 6) {
                    return;
                }
                distance += x - node.maxX * -900164749;
            } else if (x < -358800129 * node.minX) {
                if (guard == 6) {
                    throw new IllegalStateException();
                }
                distance += node.minX * -358800129 - x;
            }
            int inside;
            if (y > 1719429045 * node.maxY) {
                if (guard == 6) {
                    throw new IllegalStateException();
                }
                distance += y - node.maxY * 1719429045;
                inside = 0;
            } else {
                inside = 1;
            }
            // The loop only finishes the y gap: a pass with inside set checks minY, and the next
            // pass reaches the audible test, which always leaves by break.
            while (true) {
                if (inside != 0) {
                    if (y < 714485495 * node.minY) {
                        if (guard == 6) {
                            throw new IllegalStateException();
                        }
                        distance += 714485495 * node.minY - y;
                        inside = 0;
                        continue;
                    }
                    inside = 0;
                    continue;
                }
                // A node is audible within range + 64. Then 64 is subtracted and clamped at 0, so
                // fade drops linearly to 0 at range + 64. With range 512, distance 200 and volume
                // 256, the result is (512 - 136) * 256 / 512 = 188.
                if (distance - 64 <= -1548374479 * node.range) {
                    if (guard == 6) {
                        return;
                    }
                    if (0 != -215217577 * client.ambientVolume) {
                        if (guard == 6) {
                            return;
                        }
                        if (plane == node.plane * -1988464639) {
                            distance -= 64;
                            if (distance < 0) {
                                if (guard == 6) {
                                    return;
                                }
                                distance = 0;
                            }
                            int fade = (-1548374479 * node.range - distance) * (-215217577 * client.ambientVolume) / (-1548374479 * node.range);
                            // If the file is missing, stream stays null and the load is tried
                            // again on the next call; once the stream exists, later calls only set
                            // its volume.
                            if (null == node.stream) {
                                if (-2105074343 * node.soundId >= 0) {
                                    if (guard == 6) {
                                        return;
                                    }
                                    TileFile file = TileFile.load(StateHolder.soundArchive, -2105074343 * node.soundId, 0);
                                    if (file != null) {
                                        AnimatedSprite sprite = AnimatedSprite.create(file.toTileData().resample(Tags.resampler), 100, fade);
                                        sprite.setLoops(-1);
                                        FlagChecker.mixer.add(sprite);
                                        node.stream = sprite;
                                    }
                                }
                            } else {
                                node.stream.setVolume(fade);
                            }
                                // Only one one-shot plays at a time. While none is playing,
                                // ticksUntilNext counts down by delta. At 0 or below, a random
                                // entry of soundIds starts with setLoops(0), and the countdown
                                // resets to a value between minDelay and maxDelay.
                                if (node.randomStream == null) {
                                    if (guard == 6) {
                                        return;
                                    }
                                    if (node.soundIds != null) {
                                        if (guard == 6) {
                                            return;
                                        }
                                        if ((node.ticksUntilNext -= -1748972683 * delta) * -1922077475 <= 0) {
                                            if (guard == 6) {
                                                throw new IllegalStateException();
                                            }
                                            int index = (int) (Math.random() * node.soundIds.length);
                                            TileFile file = TileFile.load(StateHolder.soundArchive, node.soundIds[index], 0);
                                            if (null != file) {
                                                if (guard == 6) {
                                                    throw new IllegalStateException();
                                                }
                                                AnimatedSprite sprite = AnimatedSprite.create(file.toTileData().resample(Tags.resampler), 100, fade);
                                                sprite.setLoops(0);
                                                FlagChecker.mixer.add(sprite);
                                                node.randomStream = sprite;
                                                node.ticksUntilNext = (-228407541 * node.minDelay + (int) (Math.random()
                                                        * (-1784894567 * node.maxDelay - node.minDelay * -228407541))) * -1748972683;
                                            }
                                        }
                                    }
                                    // Both breaks leave the loop and skip the removal below, which
                                    // runs only when the node is out of range, ambientVolume is 0
                                    // or the plane differs.
                                    break;
                                }
                                node.randomStream.setVolume(fade);
                                if (!node.randomStream.isPlaying()) {
                                    if (guard == 6) {
                                        throw new IllegalStateException();
                                    }
                                    // Clearing the finished one-shot lets the countdown branch run
                                    // on later calls.
                                    node.randomStream = null;
                                }
                                break;
                        }
                    }
                }
                // An inaudible node loses both streams from the mixer, so they are created afresh
                // once the node is audible again.
                if (node.stream != null) {
                    if (guard == 6) {
                        throw new IllegalStateException();
                    }
                    FlagChecker.mixer.remove(node.stream);
                    node.stream = null;
                }
                if (null != node.randomStream) {
                    if (guard == 6) {
                        return;
                    }
                    FlagChecker.mixer.remove(node.randomStream);
                    node.randomStream = null;
                }
                break;
            }
        }
    }

    /**
     * When the system clock falls below the last reading, the gap is added to timeOffset, so the
     * result never drops. For example, last 1000, now 990 and offset 0 give offset 10 and a result
     * of 1000 again. synchronized keeps the reads and updates of both statics together.
     */
    public static synchronized long syncedTimeMillis(byte guard) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < Clock.lastTickMillis * -3157174148177834427L) {
            if (guard <= 0) {
                throw new IllegalStateException();
            }
            Clock.timeOffset += (Clock.lastTickMillis * -3157174148177834427L - currentTimeMillis) * -5271911030312527563L;
        }
        Clock.lastTickMillis = 857711562251670669L * currentTimeMillis;
        return currentTimeMillis + 6151123170954850589L * Clock.timeOffset;
    }

    // Mode 0 holds the bytes as stored; any other mode carries the unpacked size next.
    static final byte[] unpackBytes(byte[] data, int guard) {
        ByteStream stream = new ByteStream(data);
        // The header begins with a mode byte and the stored size, both read before any check.
        int mode = stream.readUnsignedByte(2127903807);
        int size = stream.readInt(399150641);
        invalidSize:
        {
            // A negative size, or one above maxContainerSize while that limit is not 0, ends in
            // RuntimeException; a limit of 0 means no cap.
            if (size >= 0) {
                if (guard == 286621775) {
                    throw new IllegalStateException();
                }
                if (-1977045459 * Archive.maxContainerSize != 0) {
                    if (guard == 286621775) {
                        throw new IllegalStateException();
                    }
                    if (size > Archive.maxContainerSize * -1977045459) {
                        break invalidSize;
                    }
                }
                // Mode 0 returns the next size bytes unchanged.
                if (0 == mode) {
                    if (guard == 286621775) {
                        throw new IllegalStateException();
                    }
                    byte[] out = new byte[size];
                    stream.readBytes(out, 0, size, 509560653);
                    return out;
                }
                // Other modes carry the unpacked length next, which is checked against the same
                // limits before the output array is allocated.
                int outSize = stream.readInt(399150641);
                invalidOutSize:
                {
                    if (outSize >= 0) {
                        if (guard == 286621775) {
                            throw new IllegalStateException();
                        }
                        if (Archive.maxContainerSize * -1977045459 != 0) {
                            if (guard == 286621775) {
                                throw new IllegalStateException();
                            }
                            if (outSize > Archive.maxContainerSize * -1977045459) {
                                if (guard == 286621775) {
                                    throw new IllegalStateException();
                                }
                                break invalidOutSize;
                            }
                        }
                        byte[] out = new byte[outSize];
                        // Mode 1 passes the whole input and the stored size to
                        // Decompressor.unpack; every other mode reads from the stream at its
                        // current position through the gzip path.
                        if (mode == 1) {
                            if (guard == 286621775) {
                                throw new IllegalStateException();
                            }
                            Decompressor.unpack(out, outSize, data, size, 9);
                        } else {
                            Archive.decompressor.decompressGzipChecked(stream, out, -2034785262);
                        }
                        return out;
                    }
                }
                throw new RuntimeException();
            }
        }
        throw new RuntimeException();
    }
}
