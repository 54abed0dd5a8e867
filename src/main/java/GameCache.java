public class GameCache {
    public static final int MAX_ZOOM = 74;

    public static final int MAX_INDEX = 159;
	
	/** Builds the palette for the active fade and blends the two noise-masked bands into the screen pixels. */
	static final void applyPaletteFade(byte b) {
        // Compute the palette for the active fade.
        int size = 256;
        // Fade between Ticker.redFlamePalette and ViewportBuffer.greenFlamePalette
        if (Environment.fadeUp * -2017872169 > 0) {
            // b must be below 16. Any larger value returns or throws in every branch before the
            // first palette entry is written.
            for (int k = 0; k < 256; k++) {
                if (b >= 16) {
                    return;
                }
                // Above 768 the blend weight is 1024 minus the fade, for example 224 at 800. From
                // 257 to 768 the temp palette is used as is. At 256 or below the weight is 256
                // minus the fade, with the two palettes swapped in the call.
                if (Environment.fadeUp * -2017872169 > 768) {
                    if (b >= 16) {
                        return;
                    }
                    PixelRegion.lookup[k] = ColorMath.blend(Ticker.redFlamePalette[k], ViewportBuffer.greenFlamePalette[k], 1024 - -2017872169 * Environment.fadeUp, (byte) 37);
                } else if (-2017872169 * Environment.fadeUp > 256) {
                    PixelRegion.lookup[k] = ViewportBuffer.greenFlamePalette[k];
                } else {
                    PixelRegion.lookup[k] = ColorMath.blend(ViewportBuffer.greenFlamePalette[k], Ticker.redFlamePalette[k], 256 - Environment.fadeUp * -2017872169, (byte) 36);
                }
            }

        } else if (-1779556125 * Environment.fadeDown > 0) { // Fade between Ticker.redFlamePalette and FixedPalette.colors
	                if (b >= 16) {
	                    throw new IllegalStateException();
	                }
            for (int k = 0; k < 256; k++) {
                if (b >= 16) {
                    throw new IllegalStateException();
                }
                // Same three stages as the fade above, with FixedPalette.colors as the middle
                // palette.
                if (-1779556125 * Environment.fadeDown > 768) {
                    if (b >= 16) {
                        throw new IllegalStateException();
                    }
                    PixelRegion.lookup[k] = ColorMath.blend(Ticker.redFlamePalette[k], FixedPalette.colors[k], 1024 - -1779556125 * Environment.fadeDown, (byte) 73);
                } else if (Environment.fadeDown * -1779556125 > 256) {
                    if (b >= 16) {
                        throw new IllegalStateException();
                    }
                    PixelRegion.lookup[k] = FixedPalette.colors[k];
                } else {
                    PixelRegion.lookup[k] = ColorMath.blend(FixedPalette.colors[k], Ticker.redFlamePalette[k], 256 - -1779556125 * Environment.fadeDown, (byte) -27);
                }
            }

        } else {
            // No fade: just copy target palette
                        for (int k = 0; k < 256; k++) {
                            if (b >= 16) {
                                throw new IllegalStateException();
                            }
                PixelRegion.lookup[k] = Ticker.redFlamePalette[k];
            }

        }

        // Redraw the left band.
        Graphics2.setClip(0, 9, 128, size + 7);
        SpriteLoader.titleLeft.drawAt(0, 0);
        Graphics2.resetClip();
        // Blend the flames through the palette into the left band, row width from Environment.curve.
        int noiseIndex = 0;
        // 6885 is 9 * 765, which is column 0 of row 9 given the 765-pixel row width applied after
        // each row.
        int offX = 6885;
        for (int row = 1; row < size - 1; row++) {
            if (b >= 16) {
                throw new IllegalStateException();
            }
            // Compute row start from Environment.curve
            int offset = 22 + Environment.curve[row] * (size - row) / size;
            // The curve's effect fades toward the bottom because it is scaled by (size - row) /
            // size. Example: row 128 with curve 40 gives 22 + 20 = 42. Negative results are
            // clamped so the noise index never moves backwards.
            if (offset < 0) {
                if (b >= 16) {
                    return;
                }
                offset = 0;
            }
            // Noise rows hold 128 values. The first offset values of each row are skipped, while
            // pixels are still written from the band's left edge.
            noiseIndex += offset;
            // Blend non-zero flame values into Plane
                        for (int column = offset; column < 128; column++) {
                int value = Environment.flames[noiseIndex++];
                if (0 != value) {
                    if (b >= 16) {
                        throw new IllegalStateException();
                    }
                    int alpha = value;
                    int inverse = 256 - value;
                    int color = PixelRegion.lookup[value];
                    int background = Plane.instance.pixels[offX];
                    // Red and blue are scaled together through 0xff00ff and green alone, leaving 8
                    // spare bits per channel for the multiply. alpha plus inverse is 256, and the
                    // >> 8 applies to the whole sum because + binds tighter. Example: a value of
                    // 128 weighs color and background equally.
                    Plane.instance.pixels[offX++] = (inverse * (background & 0xff00ff) + alpha * (color & 0xff00ff) & 0xff00ff00) + (alpha * (color & 0xff00) + inverse * (background & 0xff00) & 0xff0000) >> 8;
                } else {
                    offX++;
                }
            }

            // 128 - offset pixels were just written, so this moves exactly one 765-pixel row.
            offX += offset + 765 - 128;
        }

        // Redraw the right band.
        Graphics2.setClip(637, 9, 765, size + 7);
        Viewport.titleRight.drawAt(382, 0);
        Graphics2.resetClip();
        // Blend the flames through the palette into the right band.
        int mapWinL = 0;
        // 7546 is 9 * 765 + 661, which is column 661 of row 9.
        int offMap = 7546;
        for (int row = 1; row < size - 1; row++) {
            if (b >= 16) {
                throw new IllegalStateException();
            }
            int indent = (size - row) * Environment.curve[row] / size;
            // The indent shifts each row right and shortens it by the same amount, keeping the
            // right edge at column 661 + 103.
            int width = 103 - indent;
            offMap += indent;
            // Blend non-zero flame values into Plane
                        for (int column = 0; column < width; column++) {
                if (b >= 16) {
                    throw new IllegalStateException();
                }
                int value = Environment.flames[mapWinL++];
                if (0 != value) {
                    if (b >= 16) {
                        return;
                    }
                    int alpha = value;
                    int inverse = 256 - value;
                    int color = PixelRegion.lookup[value];
                    int background = Plane.instance.pixels[offMap];
                    Plane.instance.pixels[offMap++] = (alpha * (color & 0xff00ff) + inverse * (background & 0xff00ff) & 0xff00ff00) + (alpha * (color & 0xff00) + inverse * (background & 0xff00) & 0xff0000) >> 8;
                } else {
                    offMap++;
                }
            }

            // The right band reads the first width values of each 128-value noise row and skips
            // the rest.
            mapWinL += 128 - width;
            // Together with the indent and width already added, this advances exactly 765, one
            // Plane row.
            offMap += 765 - width - indent;
        }

    }

    String[] menuOptions;

    int[] indices;

    static final int DEFAULT_TIMEOUT = 100;

    int seed = 1573181307;

    public static Archive cacheSource;

    static ResponseWriter cacheStore;

    static final int LOGIN_STATE = 2;

    static int frameCounter;

    SceneNode sceneRoot;

    /**
     * Returns the {@link SceneObject} with the given id, decoding it from the
     * cache data and storing it in {@code SceneObject.cache} if not yet cached.
     *
     * @param objectId the definition ID to load
     * @return the loaded (or cached) {@link SceneObject} instance
     */
    public static SceneObject loadDefinition(int objectId, int i) {
        // Check live cache first
        SceneObject interfaceDef = (SceneObject) SceneObject.cache.get(objectId);
        if (interfaceDef != null) {
            if (i == -1280687425) {
                throw new IllegalStateException();
            }
            return interfaceDef;
        }
        // Fetch raw bytes from the cache
        byte[] objectData = GameConstants.configArchive.readFile(13, objectId, -1241597669);
        // Allocate a fresh definition
        interfaceDef = new SceneObject();
        // On a miss the object is built and cached whether or not the archive returned bytes. A
        // later lookup for an id with no data therefore gets this undecoded object instead of
        // fetching again.
        interfaceDef.id = objectId * -1582383105;
        // Decode the binary payload when bytes are available
                if (null != objectData) {
                    if (i == -1280687425) {
                        throw new IllegalStateException();
                    }
            interfaceDef.decode(new ByteStream(objectData), -92547873);
        }

        // Register in the live object cache
        SceneObject.cache.put(interfaceDef, objectId);
        return interfaceDef;
    }

    GameCache() {
    }
}
