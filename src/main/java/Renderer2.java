/**
 * Reads one tile's record of a region file: opcodes until 0 (height from the noise) or 1 (a
 * height byte follows); 2-49 an overlay id byte, shape (op - 2) / 4 and rotation op - 2 & 3;
 * 50-81 the tile flags op - 49; 82 and up the underlay op - 81. A tile outside 0..103, such as
 * -1, is read and dropped.
 */
public class Renderer2 {

	static void applyTile(ByteStream stream, int plane, int x, int y, int offsetX, int offsetY, int rotation, int guard) {
		// A dropped tile still reads all of its opcodes, so the stream stays aligned for the next
		// tile.
		boolean keep = x >= 0 && x < 104 && y >= 0 && y < 104;
		// These four layers are created on the first kept tile; the height and flag layers are not
		// created here.
		if (keep && Collision.underlays == null) {
			Collision.underlays = new byte[4][104][104];
			Collision.overlayRotations = new byte[4][104][104];
			MapData.overlays = new byte[4][104][104];
			ClassLoaderUtil.overlayShapes = new byte[4][104][104];
		}
		while (true) {
			int opcode = stream.readUnsignedByte(0);
			if (opcode == 0) {
				if (keep) {
					// Heights grow negative going up. Plane 0 samples the noise at the offset
					// world position; each higher plane sits 240 above the plane below it.
					Collision.tileHeights[plane][x][y] = plane == 0 ? -ClientState.averageHeight(x + 932731 + offsetX, y + 556238 + offsetY, 0) * 8
							: Collision.tileHeights[plane - 1][x][y] - 240;
				}
				return;
			}
			if (opcode == 1) {
				int height = stream.readUnsignedByte(0);
				if (keep) {
					// Example: byte 10 on plane 1, over a plane-0 height of -80, gives -160.
					Collision.tileHeights[plane][x][y] = (plane == 0 ? 0 : Collision.tileHeights[plane - 1][x][y]) - height * 8;
				}
				return;
			}
			// Only the overlay opcodes read a byte. Flag and underlay opcodes carry their value in
			// the opcode itself.
			if (opcode <= 49) {
				byte overlay = stream.readByte(0);
				if (keep) {
					MapData.overlays[plane][x][y] = overlay;
					ClassLoaderUtil.overlayShapes[plane][x][y] = (byte) ((opcode - 2) / 4);
					// Example: opcode 7 gives shape 1 and, with rotation 2, stored rotation (5 +
					// 2) & 3 = 3.
					Collision.overlayRotations[plane][x][y] = (byte) (opcode - 2 + rotation & 3);
				}
			} else if (opcode <= 81) {
				if (keep) {
					Collision.tileFlags[plane][x][y] = (byte) (opcode - 49);
				}
			} else if (keep) {
				Collision.underlays[plane][x][y] = (byte) (opcode - 81);
			}
		}
	}

	Renderer2() throws Throwable {
		throw new Error();
	}
}
