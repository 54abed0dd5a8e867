import java.math.BigInteger;

public class ThreadUtil {

	/** RSA public exponent. */
	static final BigInteger publicExponent = new BigInteger(
		"10001", 16);
	public static final int FLAG_BETA = 66;
	static final int PORT_OFFSET = 34;
	static final int CRC32_POLYNOMIAL = -306674912;
	static final int MAX_PACKET = 50;
	static final int FLAG_ALPHA = 8;
	public static final int CHANNEL_ID = 103;
	public static final int BUILD_ID = 99;
	static CipherState cipherState;
	/** RSA modulus. */
	static final BigInteger rsaModulus = new BigInteger("8b14c8d61a7bbe93cdc72a238a1f26a60b699e5e070b379fcdcfb7a4165e12e0c63ac477895bf4e198b885b5a658e06d2a93e11efc47d9b96a1d07b95489d9e738b94ca0451b8e83ae3cddce1d5f04a15fe22c03c53e3c2d53caa69cfabce614950f4f2b523503368ec2b51442dfbd60567cee64e307d4c4b141078cf9e465e9", 16);
	static int pendingCount;
	/**
	 * Throws on construction; the class is used only through its static members.
	 */
	ThreadUtil() throws Throwable {
		throw new Error();
	}

	public static final void sleepMillis(long timeMs) {
		if (timeMs <= 0L) {
			return;
		}
		// Multiples of ten are passed on as two calls
		if (0L == timeMs % 10L) {
			// sleepThread never receives a multiple of ten from here. For example, 20 becomes 19
			// and then 1, and the two parts still sum to the original.
			Renderer.sleepThread(timeMs - 1L);
			Renderer.sleepThread(1L);
		} else {
			Renderer.sleepThread(timeMs);
		}
	}

	/**
	 * Handles a left click: the four pairs of buttons at x 280, 390, 500 and 610,
	 * the button at x 708..758, or else the entry at {@code Environment.selectedIndex}.
	 */
	static void handleInterfaceInput(ColorMath clickEvent, int i) {
		// Only click type 1 is handled. Each pair has a button from base x to x + 14 and a wider
		// one from x + 15 to x + 80, both on rows 4 to 18 inclusive. Regions are tested left to
		// right and the first hit returns. Example: at base 280, x 290 shows (0, 0), x 300 shows
		// (0, 1), and x 370 matches neither.
		if (StateHolder.clickButton * 1963742793 == 1) {
			// i must stay below 16711935; larger values return or throw before any state changes.
			if (i >= 16711935) {
				return;
			}
			int x1 = 280;
			if (-1084018139 * StateHolder.clickX >= x1) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-1084018139 * StateHolder.clickX <= x1 + 14) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (-906917151 * StateHolder.clickY >= 4) {
						if (i >= 16711935) {
							throw new IllegalStateException();
						}
						if (StateHolder.clickY * -906917151 <= 18) {
							if (i >= 16711935) {
								throw new IllegalStateException();
							}
							Overlay.sortWorlds(0, 0, (byte) -99);
							return;
						}
					}
				}
			}
			if (-1084018139 * StateHolder.clickX >= x1 + 15) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-1084018139 * StateHolder.clickX <= 80 + x1) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (StateHolder.clickY * -906917151 >= 4) {
						if (i >= 16711935) {
							throw new IllegalStateException();
						}
						if (-906917151 * StateHolder.clickY <= 18) {
							if (i >= 16711935) {
								throw new IllegalStateException();
							}
							Overlay.sortWorlds(0, 1, (byte) -102);
							return;
						}
					}
				}
			}
			int x2 = 390;
			if (-1084018139 * StateHolder.clickX >= x2) {
				if (i >= 16711935) {
					return;
				}
				if (-1084018139 * StateHolder.clickX <= x2 + 14) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (-906917151 * StateHolder.clickY >= 4) {
						if (i >= 16711935) {
							return;
						}
						if (-906917151 * StateHolder.clickY <= 18) {
							Overlay.sortWorlds(1, 0, (byte) -16);
							return;
						}
					}
				}
			}
			if (-1084018139 * StateHolder.clickX >= 15 + x2 && StateHolder.clickX * -1084018139 <= 80 + x2 && StateHolder.clickY * -906917151 >= 4) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-906917151 * StateHolder.clickY <= 18) {
					if (i >= 16711935) {
						return;
					}
					Overlay.sortWorlds(1, 1, (byte) -126);
					return;
				}
			}
			int x3 = 500;
			if (-1084018139 * StateHolder.clickX >= x3) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-1084018139 * StateHolder.clickX <= x3 + 14) {
					if (i >= 16711935) {
						return;
					}
					if (StateHolder.clickY * -906917151 >= 4) {
						if (i >= 16711935) {
							return;
						}
						if (-906917151 * StateHolder.clickY <= 18) {
							if (i >= 16711935) {
								return;
							}
							Overlay.sortWorlds(2, 0, (byte) -80);
							return;
						}
					}
				}
			}
			if (StateHolder.clickX * -1084018139 >= x3 + 15 && StateHolder.clickX * -1084018139 <= 80 + x3 && -906917151 * StateHolder.clickY >= 4
					&& -906917151 * StateHolder.clickY <= 18) {
				if (i >= 16711935) {
					return;
				}
				Overlay.sortWorlds(2, 1, (byte) -128);
				return;
			}
			int x4 = 610;
			if (-1084018139 * StateHolder.clickX >= x4) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-1084018139 * StateHolder.clickX <= x4 + 14 && StateHolder.clickY * -906917151 >= 4) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (StateHolder.clickY * -906917151 <= 18) {
						if (i >= 16711935) {
							throw new IllegalStateException();
						}
						Overlay.sortWorlds(3, 0, (byte) -74);
						return;
					}
				}
			}
			if (StateHolder.clickX * -1084018139 >= x4 + 15) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				if (-1084018139 * StateHolder.clickX <= x4 + 80 && StateHolder.clickY * -906917151 >= 4) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (-906917151 * StateHolder.clickY <= 18) {
						if (i >= 16711935) {
							throw new IllegalStateException();
						}
						Overlay.sortWorlds(3, 1, (byte) -116);
						return;
					}
				}
			}
			// Button at x 708..758, y 4..20.
			if (-1084018139 * StateHolder.clickX >= 708) {
				if (i >= 16711935) {
					return;
				}
				if (StateHolder.clickY * -906917151 >= 4) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					if (StateHolder.clickX * -1084018139 <= 758) {
						if (i >= 16711935) {
							throw new IllegalStateException();
						}
						if (-906917151 * StateHolder.clickY <= 20) {
							if (i >= 16711935) {
								throw new IllegalStateException();
							}
							// This button reaches row 20, two rows lower than the pairs. It clears
							// the dirty flag and resets both caches before redrawing, the same
							// sequence that ends the selection path.
							Environment.dirty = false;
							SpriteLoader.titleLeft.drawAt(0, 0);
							Viewport.titleRight.drawAt(382, 0);
							Resampler.titleLogo.drawSprite(382 - Resampler.titleLogo.height / 2, 18);
							return;
						}
					}
				}
			}
			// Apply the selected entry.
			if (-1 != 1990819199 * Environment.selectedIndex) {
				if (i >= 16711935) {
					throw new IllegalStateException();
				}
				// A click that misses every button still applies the selected entry whenever
				// selectedIndex is not -1.
				InterfaceSlot lv = PixelRegion.slots[Environment.selectedIndex * 1990819199];
				// onSelectionChanged runs only when the id actually changes; clicking the same
				// entry again just reapplies the host and ports.
				if (client.selectedWorld != lv.id) {
					if (i >= 16711935) {
						throw new IllegalStateException();
					}
					client.selectedWorld = lv.id;
					Decoder.onSelectionChanged(lv.id, 517050087);
				}
				Stage.worldHost = lv.host;
				client.worldPortOffset = -863790331 * lv.offset;
				// When lastFlag reads zero, both limits take fixed values. Otherwise both come
				// from the slot offset, 40000 and 50000 above it.
				Definition.worldPort = (-1516478857 * client.lastFlag == 0 ? 43594 : -258417023 * lv.offset + 40000) * -790339755;
				Overlay.worldAltPort = (0 == -1516478857 * client.lastFlag ? 443 : -258417023 * lv.offset + 50000) * -1776495579;
				// Derived from worldPort, so it must be assigned after worldPort.
				ConnectionState.currentPort = 2067879947 * Definition.worldPort;
				Environment.dirty = false;
				SpriteLoader.titleLeft.drawAt(0, 0);
				Viewport.titleRight.drawAt(382, 0);
				Resampler.titleLogo.drawSprite(382 - Resampler.titleLogo.height / 2, 18);
				return;
			}
		}
	}

	static void addAmbientSound(int plane, int x, int y, ObjectDefinition2 definition, int orientation, int guard) {
		AmbientSound loc = new AmbientSound();
		// Tile position
		loc.plane = 1736806401 * plane;
		loc.minX = x * -2064810112;
		loc.minY = -2105973888 * y;
		// Size, swapped for orientations 1 and 3
		int w = -1595603243 * definition.sizeX;
		int h = definition.sizeY * 1223909035;
		// Orientations 1 and 3 take sizeY as w and sizeX as h; every other orientation keeps the definition's
		// order.
		if (orientation != 1) {
						// guard must exceed 573036097; otherwise this path throws or returns before
						// the loc is queued.
						if (guard <= 573036097) {
				throw new IllegalStateException();
			}
			if (3 == orientation) {
												if (guard <= 573036097) {
					throw new IllegalStateException();
				}
				w = definition.sizeY * 1223909035;
				h = -1595603243 * definition.sizeX;
			}
		} else {
			w = definition.sizeY * 1223909035;
			h = -1595603243 * definition.sizeX;
		}
		loc.maxX = (x + w) * 1323621760;
		loc.maxY = (h + y) * 457657984;
		// Copy the sound properties from the definition
		loc.soundId = -1667751819 * definition.ambientSoundId;
		loc.range = definition.ambientRange * 1170334592;
		loc.minDelay = definition.ambientMinDelay * 1837564743;
		loc.maxDelay = definition.ambientMaxDelay * 1501221511;
		loc.soundIds = definition.ambientSoundIds;
		// definition is set and refreshSound called only for definitions that have variants.
		if (null != definition.variantIds) {
						if (guard <= 573036097) {
				return;
			}
			loc.definition = definition;
			loc.refreshSound(-1578204239);
		}
		AmbientSound.active.addLast(loc);
		if (loc.soundIds != null) {
			if (guard <= 573036097) {
				throw new IllegalStateException();
			} else {
				// Math.random() lies in [0, 1), so the offset runs from minDelay * -228407541 up
				// to, but excluding, maxDelay * -1784894567. When the two are equal the result is
				// always the first.
				loc.ticksUntilNext = (loc.minDelay * -228407541 + (int) (Math.random() * (loc.maxDelay * -1784894567 - loc.minDelay * -228407541))) * -1748972683;
			}
		}
	}
}
