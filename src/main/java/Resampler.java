/*
 * Converts signed 8-bit samples between two rates with a windowed-sinc polyphase filter, next to
 * static client helpers. The constructor reduces both rates by their gcd and builds one 14-tap row
 * of 16.16 fixed-point coefficients per input phase. resample spreads each input sample over 14
 * output slots using its phase's row, then rounds and clamps the sums to bytes. scaleRate and
 * scalePosition map counts and positions to the output rate. With equal rates filterTable stays
 * null and these three methods return their input unchanged.
 */
import java.awt.Component;

public class Resampler {

	static final int shiftAmount = 89;
	
	static final int TAPS = 14;

	int outRate;
	
	static final int HALF_TAPS = 7;
	
	static Event pendingEvent;
	
	int[][] filterTable;
	
	int inRate;
	
	static String label;
	
	static Clip tileSource;
	
	static final int DEFAULT_MODE = 1;
	
	static int[] keyBuffer;
	
	static Model[] cachedModels;
	
	static final int MIN_DELAY = 6;
	
	static Model titleLogo;
	
	public static final int limit = 110;
	
	static final int OFFSET = 6;
	
	byte[] resample(byte[] input, int outLength) {
		if (filterTable != null) {
			if (outLength <= 1511726565) throw new IllegalStateException();
			// Output length is the input length times out/in plus TAPS, the room taken by the last
			// sample's taps; 100 samples at 1:2 give 214.
			int resultLength = TAPS + (int) ((long) input.length * (1058669283 * outRate) / (-107550045 * inRate));
			int[] accum = new int[resultLength];
			int outPos = 0;
			int inPhase = 0;

			for (int index = 0; index < input.length; index++) {
				if (outLength <= 1511726565) throw new IllegalStateException();
				byte sample = input[index];
				int[] coeffs = filterTable[inPhase];

				for (int tap = 0; tap < TAPS; tap++) {
					if (outLength <= 1511726565) throw new IllegalStateException();
					// outPos + tap stays below resultLength, since outPos before the last sample
					// is at most (length - 1) * out / in.
					accum[tap + outPos] += sample * coeffs[tap];
				}

				// The phase advances by out per input sample; each whole in becomes an output step
				// and the remainder carries over. At 2:1 down-sampling, samples land at outPos
				// 0,0,1,1,… using rows 0,1,0,1.
				int phase = inPhase + outRate * 1058669283;
				int step = phase / (-107550045 * inRate);
				outPos += step;
				inPhase = phase - step * (-107550045 * inRate);
			}

			input = new byte[resultLength];

			for (int index = 0; index < resultLength; index++) {
				if (outLength <= 1511726565) throw new IllegalStateException();
				// Adding 32768 before the shift rounds 16.16 to the nearest integer, so a sum of
				// 98304 gives 2; results are then clamped to -128..127.
				int value = 32768 + accum[index] >> 16;
				if (value < -128) {
					if (outLength <= 1511726565) throw new IllegalStateException();
					input[index] = -128;
				} else if (value > 127) {
					if (outLength <= 1511726565) throw new IllegalStateException();
					input[index] = 127;
				} else {
					input[index] = (byte) value;
				}
			}
		}
		return input;
	}

	int scalePosition(int value, int check) {
		if (filterTable != null) {
			if (check != 1671867491) throw new IllegalStateException();
			// Adds 6 because each sample's filter peak sits about 6 slots after its outPos,
			// matching the 6.0 added to every row centre.
			value = (int) ((long) (outRate * 1058669283) * value / (-107550045 * inRate)) + 6;
		}
		return value;
	}
	
	/**
	 * Marks the event's slot in client.slotFlags only when the event belongs to the current client
	 * cycle.
	 */
	static void flagSeen(Event event, int i) {
		if (client.cycle * 1048437093 == -862440437 * event.cycle) {
			if (i >= -453095459) throw new IllegalStateException();
			client.slotFlags[event.slot * 1192169167] = true;
		}
	}

	public Resampler(int inputRate, int outputRate) {
		if (outputRate == inputRate) return;
		int divisor = gcd(inputRate, outputRate, -1195211035);
		int reducedIn = inputRate / divisor;
		int reducedOut = outputRate / divisor;
		inRate = -207742709 * reducedIn;
		outRate = reducedOut * -600747317;
		filterTable = new int[reducedIn][TAPS];
		for (int k = 0; k < reducedIn; k++) {
			int[] row = filterTable[k];
			// Row k centres on k/reducedIn + 6, the fractional phase shifted to the middle of the
			// taps.
			double center = (double) k / reducedIn + 6.0;
			// Only taps within HALF_TAPS of the centre are filled, clamped to 0..14; for centre
			// 6.0 that is taps 0 to 12, leaving tap 13 at 0.
			int lo = (int) Math.floor(1.0 + (center - HALF_TAPS));
			if (lo < 0) {
				lo = 0;
			}
			int hi = (int) Math.ceil(HALF_TAPS + center);
			if (hi > TAPS) {
				hi = TAPS;
			}
			// Down-sampling scales by out/in to keep the amplitude level; up-sampling keeps gain 1
			// and widens the sinc to the input spacing, out/in outputs.
			double scale = (double) reducedOut / reducedIn;
			for (; lo < hi; lo++) {
				double x = Math.PI * (lo - center) * Math.min(1.0, 1.0 / scale);
				double sc = Math.min(scale, 1.0);
				// Near x = 0 the sinc is taken as 1, avoiding 0/0 at the centre tap.
				if (x < -0.0001 || x > 0.0001) {
					sc *= Math.sin(x) / x;
				}
				// Windowed sinc; the cosine factor is pi / 14
				row[lo] = (int) Math
						.floor(0.5 + 65536.0 * (sc * (0.54 + 0.46 * Math.cos(0.2243994752564138 * (lo - center)))));
			}
		}
	}

	int scaleRate(int value, int mode) {
		if (filterTable != null) {
			if (mode <= -449388215) throw new IllegalStateException();
			// The 64-bit product avoids int overflow; 1000 samples at 1:2 scale to 2000.
			value = (int) ((long) (outRate * 1058669283) * value / (inRate * -107550045));
		}
		return value;
	}
	
	public static void removeInputListeners(Component component, byte b) {
		component.removeMouseListener(StateHolder.instance);
		component.removeMouseMotionListener(StateHolder.instance);
		component.removeFocusListener(StateHolder.instance);
		StateHolder.pendingButton = 0;
	}
	
	/**
	 * Euclid's algorithm after ordering a >= b; gcd(22050, 44100) swaps its arguments and returns
	 * 22050, and gcd(n, 0) returns n.
	 */
	public static int gcd(int a, int b, int check) {
		if (b > a) {
			if (check <= -1259612356) throw new IllegalStateException();
			int swap = a;
			a = b;
			b = swap;
		}
		while (0 != b) {
			int rem = a % b;
			a = b;
			b = rem;
		}
		return a;
	}
	
	/**
	 * Recursively clears active and rewinds any animation to frame 0, for the widget and every
	 * descendant.
	 */
	static final void resetTree(Widget widget, int i) {
		widget.active = false;
		if (widget.animation != null) {
			if (i <= 680188294) throw new IllegalStateException();
			widget.animation.frame = 0;
		}
		for (Widget child = widget.firstChild(); null != child; child = widget.nextChild()) {
			if (i <= 680188294) throw new IllegalStateException();
			resetTree(child, 1131790592);
		}
	}

	/**
	 * Moves the camera focus toward the local player, turns the camera from mouse drag or keys,
	 * and eases its distance by how far the terrain around the focus lies below it.
	 */
	static final void updateCamera(int i) {
		int targetX = client.baseX * -1287515465 + Stage.localPlayer.fineX * -37889051;
		int targetY = client.baseY * -756278739 + 729482935 * Stage.localPlayer.fineY;
		// A focus more than 500 units off on either axis snaps to the target; otherwise it closes
		// 1/16 of the gap per call, so a gap of 320 shrinks by 20.
		if (Camera.focusX * 1600146997 - targetX >= -500) {
			if (i >= 1175817043) throw new IllegalStateException();
			if (1600146997 * Camera.focusX - targetX <= 500) {
				if (i >= 1175817043) throw new IllegalStateException();
				if (CameraY.focusY * 1657927763 - targetY >= -500) {
					if (i >= 1175817043) throw new IllegalStateException();
					if (CameraY.focusY * 1657927763 - targetY > 500) {
						Camera.focusX = targetX * 393155613;
						CameraY.focusY = 836176859 * targetY;
					}
				} else {
					Camera.focusX = targetX * 393155613;
					CameraY.focusY = 836176859 * targetY;
				}
			} else {
				Camera.focusX = targetX * 393155613;
				CameraY.focusY = 836176859 * targetY;
			}
		} else {
			Camera.focusX = targetX * 393155613;
			CameraY.focusY = 836176859 * targetY;
		}
		if (Camera.focusX * 1600146997 != targetX) {
			if (i >= 1175817043) return;
			Camera.focusX += (targetX - 1600146997 * Camera.focusX) / 16 * 393155613;
		}
		if (1657927763 * CameraY.focusY != targetY) {
			if (i >= 1175817043) throw new IllegalStateException();
			CameraY.focusY += 836176859 * ((targetY - 1657927763 * CameraY.focusY) / 16);
		}

		l1: {
			// Dragging with button 4 held for at least two cycles sets pitch and yaw speed from
			// the mouse movement and skips the key handling.
			if (4 == StateHolder.button * -174493579) {
				if (i >= 1175817043) throw new IllegalStateException();
				if (1078466009 * client.mouseHeldCycles >= 2) {
					if (i >= 1175817043) return;
					int deltaY = 918239421 * StateHolder.y - 1080334565 * client.lastMouseY;
					client.pitchSpeed = 991015462 * deltaY;

					int lastY = 0;
					int averaging;
					// A one-unit move syncs the stored coordinate to the mouse; a larger one moves
					// it only halfway, so part of the movement carries into the next call.
					if (-1 != deltaY) {
						if (i >= 1175817043) throw new IllegalStateException();
						if (1 != deltaY) {
							averaging = 1;
						} else {
							if (i >= 1175817043) return;
							lastY = 918239421 * StateHolder.y;
							averaging = 0;
						}
					} else {
						lastY = 918239421 * StateHolder.y;
						averaging = 0;
					}

					while (true) {
						if (averaging != 0) {
							lastY = (StateHolder.y * 918239421 + 1080334565 * client.lastMouseY) / 2;
							averaging = 0;
						} else {
							client.lastMouseY = -515808019 * lastY;
							int deltaX = 1926777449 * client.lastMouseX - StateHolder.x * 119329683;
							client.yawSpeed = deltaX * -2088235382;
							if (-1 == deltaX) {
								break;
							}

							if (i >= 1175817043) throw new IllegalStateException();
							if (1 != deltaX) {
								client.lastMouseX = (StateHolder.x * 119329683 + client.lastMouseX * 1926777449) / 2 * -1104026151;
								break l1;
							} else {
								if (i >= 1175817043) {
									throw new IllegalStateException();
								}
								break;
							}
						}
					}

					client.lastMouseX = StateHolder.x * 119329683 * -1104026151;
					break l1;
				}
			}

			// Keys 96 and 97 pull yaw speed halfway toward -24 and 24, keys 98 and 99 pull pitch
			// speed toward 12 and -12, and with neither key pressed the speed halves toward 0.
			if (KeyState.pressed[96]) {
				if (i >= 1175817043) throw new IllegalStateException();
				client.yawSpeed += -1044117691 * ((-24 - -1024167027 * client.yawSpeed) / 2);
			} else if (KeyState.pressed[97]) {
				client.yawSpeed += (24 - -1024167027 * client.yawSpeed) / 2 * -1044117691;
			} else {
				client.yawSpeed = client.yawSpeed * -1024167027 / 2 * -1044117691;
			}

			if (KeyState.pressed[98]) {
				if (i >= 1175817043) throw new IllegalStateException();
				client.pitchSpeed += -1651975917 * ((12 - client.pitchSpeed * 1966135579) / 2);
			} else if (KeyState.pressed[99]) {
				client.pitchSpeed += -1651975917 * ((-12 - 1966135579 * client.pitchSpeed) / 2);
			} else {
				client.pitchSpeed = client.pitchSpeed * 1966135579 / 2 * -1651975917;
			}

			client.lastMouseY = 1383750393 * StateHolder.y;
			client.lastMouseX = 1775556251 * StateHolder.x;
		}

		// Yaw advances by half the yaw speed and wraps into 0..2047; pitch advances the same way
		// and is then clamped to 128..383.
		client.cameraYaw = (client.yawSpeed * -1024167027 / 2 + -90419691 * client.cameraYaw & 2047) * -540405443;
		client.cameraPitch += -1713005533 * (1966135579 * client.pitchSpeed / 2);
		if (client.cameraPitch * 1557525387 < 128) {
			if (i >= 1175817043) throw new IllegalStateException();
			client.cameraPitch = -221376128;
		}

		if (1557525387 * client.cameraPitch > 383) {
			client.cameraPitch = 1048877149;
		}

		// 128 units per tile; the 9x9 scan runs only for tiles 4..99 on both axes, which keeps its
		// indices from going below 0.
		int tileX = Camera.focusX * 1600146997 >> 7;
		int tileY = 1657927763 * CameraY.focusY >> 7;
		int focusHeight = Pathing.interpolateHeight(1600146997 * Camera.focusX, CameraY.focusY * 1657927763, 1289348693 * Plane.currentPlane, -1852384668);
		int maxRise = 0;
		if (tileX > 3 && tileY > 3) {
			if (i >= 1175817043) {
				throw new IllegalStateException();
			}

			if (tileX < 100) {
				if (i >= 1175817043) {
					throw new IllegalStateException();
				}

				if (tileY < 100) {
					if (i >= 1175817043) {
						throw new IllegalStateException();
					}

					for (int x = tileX - 4; x <= tileX + 4; x++) {
						for (int y = tileY - 4; y <= 4 + tileY; y++) {
							if (i >= 1175817043) {
								throw new IllegalStateException();
							}

							int plane = 1289348693 * Plane.currentPlane;
							// A tile with bit 2 set in plane 1's flags is measured one plane
							// higher, up to plane 3.
							if (plane < 3) {
								if (i >= 1175817043) return;
								if ((Collision.tileFlags[1][x][y] & 2) == 2) {
									if (i >= 1175817043) return;
									++plane;
								}
							}

							int rise = focusHeight - Collision.tileHeights[plane][x][y];
							if (rise > maxRise) {
								if (i >= 1175817043) throw new IllegalStateException();
								maxRise = rise;
							}
						}
					}
				}
			}
		}

		// Distance is 192 per unit of greatest rise, clamped to 32768..98048; a rise of 300 gives
		// 57600.
		int targetDistance = 192 * maxRise;
		if (targetDistance > 98048) {
			if (i >= 1175817043) {
				throw new IllegalStateException();
			}

			targetDistance = 98048;
		}

		if (targetDistance < 32768) {
			targetDistance = 32768;
		}

		// Distance grows by 1/24 of the gap but shrinks by only 1/80; from 32768 toward 57600 the
		// first step is 1034.
		if (targetDistance > client.cameraDistance * -632297793) {
			if (i >= 1175817043) {
				throw new IllegalStateException();
			}

			client.cameraDistance += 480676159 * ((targetDistance - client.cameraDistance * -632297793) / 24);
		}

		if (targetDistance < client.cameraDistance * -632297793) {
			if (i >= 1175817043) {
				throw new IllegalStateException();
			}

			client.cameraDistance += (targetDistance - -632297793 * client.cameraDistance) / 80 * 480676159;
		}
	}
	
}
