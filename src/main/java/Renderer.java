/**
 * Draws item icons into 36x32 canvases and provides sleep helpers. buildSprite checks a cache,
 * loads the item definition and may switch to a variant for larger amounts. It saves the global
 * raster and clip, draws the frame into a new canvas, and adds outlines, a shadow, an overlay and
 * the amount text. It then restores the raster state. queueTicks and drainTicks split a sleep
 * whose length is a multiple of 10 into two calls. Interrupts during sleep are rethrown unchanged
 * without being declared.
 */
public class Renderer {

    public static final void queueTicks(long ticks) {
        if (ticks <= 0L) {
            return;
        }
        // Non-positive ticks return at once; e.g. 20 sleeps 19 then 1 ms, while 25 sleeps 25 in
        // one call.
        if (0L == ticks % 10L) {
            Renderer.sleepThread(ticks - 1L);
            Renderer.sleepThread(1L);
        } else {
            Renderer.sleepThread(ticks);
        }
    }

    static final int size = 7;

    public static final Canvas2 buildSprite(int spawnID, int amount, int uniqueAmountFlag, int highlightColor,
            boolean forWidgetInventory, int guard) {
        // Packs id, amount, flag and highlight colour into one cache key
        long nameMap = ((long) highlightColor << 40L) + ((long) uniqueAmountFlag << 38L)
                + (((long) amount << 16) + (long) spawnID);
        // The key does not include forWidgetInventory, and widget calls bypass the cache both here
        // and at the store below; e.g. id 5, amount 2, flag 1, colour 0 gives key 274878038021.
        if (!forWidgetInventory) {
            Canvas2 cachedSprite = (Canvas2) SpawnRegistry.spriteCache.get(nameMap);
            if (cachedSprite != null) {
                if (-205514261 == guard) {
                    throw new IllegalStateException();
                }
                return cachedSprite;
            }
        }
        SpawnRegistry spawnregistry = KeyState.loadItemDefinition(spawnID, -385839347);
        if (amount > 1) {
            if (-205514261 == guard) {
                throw new IllegalStateException();
            }
            if (spawnregistry.variantIds != null) {
                if (-205514261 == guard) {
                    throw new IllegalStateException();
                }
                // All 10 thresholds are scanned and the last slot whose nonzero threshold is at
                // most amount wins; e.g. thresholds {10, 100, 0, ...} with amount 150 picks
                // variantIds[1], 50 picks variantIds[0], and 5 keeps the base definition.
                int i = -1;
                for (int slot = 0; slot < 10; slot++) {
                    if (-205514261 == guard) {
                        throw new IllegalStateException();
                    }
                    if (amount >= spawnregistry.variantThresholds[slot]) {
                        if (-205514261 == guard) {
                            throw new IllegalStateException();
                        }
                        if (0 != spawnregistry.variantThresholds[slot]) {
                            if (-205514261 == guard) {
                                throw new IllegalStateException();
                            }
                            i = spawnregistry.variantIds[slot];
                        }
                    }
                }
                if (i != -1) {
                    if (-205514261 == guard) {
                        throw new IllegalStateException();
                    }
                    spawnregistry = KeyState.loadItemDefinition(i, -1112605787);
                }
            }
        }
        Frame frame = spawnregistry.createFrame(1, -1803771405);
        // Returning here happens before the global raster is touched, so nothing needs restoring.
        if (frame == null) {
            if (-205514261 == guard) {
                throw new IllegalStateException();
            }
            return null;
        }
        Canvas2 overlaySprite = null;
        // When parentId, scaled, is not -1, a sprite of baseId with amount 10 and flag 1 is built
        // first; the recursive call passes forWidgetInventory true, so it is not cached, and a
        // null result aborts.
        if (spawnregistry.parentId * 1842187763 != -1) {
            overlaySprite = buildSprite(1037659043 * spawnregistry.baseId, 10, 1, 0, true, 451606259);
            if (overlaySprite == null) {
                if (-205514261 == guard) {
                    throw new IllegalStateException();
                }
                return null;
            }
        }

        // The global raster, its size and clip are saved before drawing moves to the new canvas
        // and are restored at the end, so any later early return would leave them redirected.
        int[] oldPixels = Graphics2.pixels;
        int bufferWidth = Graphics2.stride;
        int bufferHeight = Graphics2.height;
        int[] clipArguments = new int[4];
        Graphics2.saveClip(clipArguments);
        Canvas2 canvas = new Canvas2(36, 32);
        Graphics2.setRaster(canvas.pixels, 36, 32);
        Graphics2.resetClip();
        RenderState.reset();
        RenderState.setCenter(16, 16);
        RenderState.clipping = false;
        // e.g. a scaled scale of 2000 becomes 3000 for widget sprites or 2080 for flag 2.
        int spacedScale = spawnregistry.scale * -1016748165;
        if (forWidgetInventory) {
            spacedScale = (int) (spacedScale * 1.5);
        } else if (2 == uniqueAmountFlag) {
            spacedScale = (int) (spacedScale * 1.04);
        }
        // Table entries times the scale, shifted right by 16, give the x and y offsets added to
        // the frame's draw position.
        int deltaScaleX = RenderState.sine[1424663101
            * spawnregistry.angle] * spacedScale >> 16;
        int deltaScaleY = spacedScale * RenderState.cosine[spawnregistry.angle * 1424663101] >> 16;
        frame.reset();
        frame.drawFrame(0, -91825253 * spawnregistry.offsetX, -174164099 * spawnregistry.offsetY, 1424663101
            * spawnregistry.angle, -1174073079 * spawnregistry.shade, (-1112877313 * frame.width / 2
            + deltaScaleX + 1546718731 * spawnregistry.centerOffset),
            (deltaScaleY + 1546718731 * spawnregistry.centerOffset));
        // Flag 1 draws one outline; flag 2 or more draws that and then a second outline in
        // 16777215.
        if (uniqueAmountFlag >= 1) {
            canvas.outline(1);
        }
        if (uniqueAmountFlag >= 2) {
            canvas.outline(16777215);
        }
        if (highlightColor != 0) {
            if (-205514261 == guard) {
                throw new IllegalStateException();
            }
            canvas.dropShadow(highlightColor);
        }
        Graphics2.setRaster(canvas.pixels, 36, 32);
        if (spawnregistry.parentId * 1842187763 != -1) {
            if (-205514261 == guard) {
                throw new IllegalStateException();
            }
            overlaySprite.drawAt(0, 0);
        }
        if (!forWidgetInventory) {
            if (-205514261 == guard) {
                throw new IllegalStateException();
            }
            // Text is drawn only for non-widget sprites whose scaled showCount is 1 and whose
            // amount is not -1, at (0, 9) in colour 16776960.
            if (565605981 * spawnregistry.showCount != 1) {
                if (-205514261 == guard) {
                    throw new IllegalStateException();
                }
            } else if (-1 != amount) {
                if (-205514261 == guard) {
                    throw new IllegalStateException();
                }
                UpdateThread.amountFont
                    .drawText(ByteArrayPool.formatAmount(amount,
                        (byte) 51), 0, 9, 16776960, 1);
            }
        }
        // The canvas is stored only after all drawing, so a cache hit returns the finished image.
        if (!forWidgetInventory) {
            SpawnRegistry.spriteCache.put(canvas, nameMap);
        }
        // The restore runs on every path that reached the raster switch, undoing the save made
        // before drawing.
        Graphics2.setRaster(oldPixels, bufferWidth, bufferHeight);
        Graphics2.restoreClip(clipArguments);
        RenderState.reset();
        RenderState.clipping = true;
        return canvas;
    }

    /**
     * Same split as queueTicks: non-positive returns, multiples of 10 sleep ticks minus 1 then 1
     * ms.
     */
    public static final void drainTicks(long ticks) {
        if (ticks <= 0L) {
            return;
        }
        if (0L == ticks % 10L) {
            Renderer.sleepThread(ticks - 1L);
            Renderer.sleepThread(1L);
        } else {
            Renderer.sleepThread(ticks);
        }
    }

    /**
     * The InterruptedException is rethrown as itself, not wrapped; Thread.sleep has already
     * cleared the thread's interrupt status, and it is not set again.
     */
    static final void pauseThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw Renderer.<RuntimeException>sneakyThrow(e);
        }
    }

    Renderer() throws Throwable {
        throw new Error();
    }

    /**
     * Identical to pauseThread; sneakyThrow always throws, so the throw keyword only marks the
     * line as not completing normally.
     */
    static final void sleepThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw Renderer.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
