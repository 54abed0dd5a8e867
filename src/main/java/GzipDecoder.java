/*
 * Inflates gzip data held in a ByteStream into a caller-supplied array, and separately replaces
 * one object on a scene tile. Each decompress method checks the magic byte at the stream's decoded
 * read index and feeds the raw deflate body to one Inflater kept on the instance. It then inflates
 * into the target array and resets the Inflater, so the next call starts clean. replaceTileObject
 * is static and works on shared scene and collision state. It reads the old tag for the given
 * object type, removes that object, then may place a new one through ObjectPlacer.
 */
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class GzipDecoder
{

	/**
	 * Created on first use in nowrap mode, which takes raw deflate data with no zlib header, and
	 * reused by all three decompress methods.
	 */
	Inflater inflater;
	static SharedCache sharedCache;

	public void decompressGzip(ByteStream buffer, byte[] data)
			throws DataFormatException
	{
		// The stored offset times -922987279 gives the read index, and every use must apply the
		// same factor. 31 is the first gzip magic byte, 0x1f.
		if (31 == buffer.payload[-922987279 * buffer.position]) {
			if (null == inflater)
				inflater = new Inflater(true);
			// skip the 10-byte gzip header and the 8-byte trailer
			inflater.setInput(buffer.payload, 10 + buffer.position * -922987279,
					buffer.payload.length - (10 + -922987279 * buffer.position + 8));
			// Input runs from decoded index + 10 to payload.length - 8; e.g. index 0 and a 30-byte
			// payload give 12 input bytes. The count that inflate returns is not used, so data
			// must be sized to the expected output.
			inflater.inflate(data);
			// reset clears the finished state and any unread input so the reused Inflater can take
			// the next stream.
			inflater.reset();
		} else
			throw new RuntimeException("");
	}

	/**
	 * Like decompressGzip but also requires the second magic byte, and guard must be below
	 * -2007688853 or IllegalStateException is thrown once the first byte matches. Any exception,
	 * including the checked DataFormatException, leaves unchanged through rethrow, so no throws
	 * clause is needed.
	 */
	public void decompressGzipChecked(ByteStream buffer, byte[] data,
									int guard)
	{
		try {
			if (31 == buffer.payload[-922987279 * buffer.position]) {
				if (guard >= -2007688853)
					throw new IllegalStateException();
				// -117 is 0x8b read as a signed Java byte, the second gzip magic byte.
				if (-117 == buffer.payload[1 + -922987279 * buffer.position]) {
					if (null == inflater) {
						if (guard >= -2007688853)
							throw new IllegalStateException();
						inflater = new Inflater(true);
					}
					inflater.setInput(buffer.payload, 10 + buffer.position * -922987279,
							buffer.payload.length - (10 + -922987279 * buffer.position + 8));
					inflater.inflate(data);
					inflater.reset();
					return;
				}
				if (guard >= -2007688853)
					throw new IllegalStateException();
			}
			throw new RuntimeException("");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Same steps and result as decompressGzip; only the first magic byte is checked.
	 */
	public void decompressGzipAlt(ByteStream buffer, byte[] data)
			throws DataFormatException
	{
		if (31 == buffer.payload[-922987279 * buffer.position]) {
			if (null == inflater)
				inflater = new Inflater(true);
			inflater.setInput(buffer.payload, 10 + buffer.position * -922987279,
					buffer.payload.length - (10 + -922987279 * buffer.position + 8));
			inflater.inflate(data);
			inflater.reset();
		} else
			throw new RuntimeException("");
	}

	public GzipDecoder()
	{
		this(-1, 1000000, 1000000);
	}

	GzipDecoder(int level, int bufferSize, int limit)
	{
	}

	/**
	 * Does nothing unless x and y are within 1 to 102 and guard exceeds 1025829017. With
	 * planeRestricted set, only the plane matching the scaled currentPlane is touched.
	 */
	static final void replaceTileObject(int plane, int type, int x, int y, int newId,
	int newRotation, int newShape, int guard)
	{
		if (x >= 1) {
			if (guard <= 1025829017)
				return;
			if (y >= 1) {
				if (guard <= 1025829017)
					throw new IllegalStateException();
				if (x <= 102) {
					if (guard <= 1025829017)
						throw new IllegalStateException();
					if (y <= 102) {
						if (guard <= 1025829017)
							return;
						if (client.planeRestricted) {
							if (guard <= 1025829017)
								return;
							if (plane != Plane.currentPlane * 1289348693)
								return;
						}
						// Tag 0 means no object of this type is on the tile, and then nothing is
						// removed.
						int oldTag = 0;
						if (type == SceneNode.WALL) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							oldTag = CollisionMaps.scene.getWallTag(plane, x, y);
						}
						if (SceneNode.WALL_DECORATION == type) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							oldTag = CollisionMaps.scene.getWallDecorationTag(plane, x, y);
						}
						if (type == SceneNode.OBJECT) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							oldTag = CollisionMaps.scene.getObjectTag(plane, x, y);
						}
						if (SceneNode.FLOOR_DECORATION == type) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							oldTag = CollisionMaps.scene.getFloorDecorationTag(plane, x, y);
						}
						if (0 != oldTag) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							// Example: oldTag 5 << 14 gives objectId 5 from bits 14 to 28; config
							// 202 (binary 11001010) gives shape 202 & 31 = 10 and rotation (202 >>
							// 6) & 3 = 3.
							int config = CollisionMaps.scene.getConfig(plane, x, y, oldTag);
							int objectId = oldTag >> 14 & 0x7fff;
							int shape = config & 0x1f;
							int rotation = config >> 6 & 3;
							if (SceneNode.WALL == type) {
								if (guard <= 1025829017)
									throw new IllegalStateException();
								// The wall leaves the scene first; its collision is cleared only
								// when the decoded clipType is non-zero, using the shape and
								// rotation from the old config.
								CollisionMaps.scene.removeWall(plane, x, y);
								ObjectDefinition2 def = ObjectDefinition2.get(objectId, (byte) -53);
								if (0 != 1222830225 * def.clipType) {
									if (guard <= 1025829017)
										throw new IllegalStateException();
									client.collisionMaps[plane].clearWall(x, y, shape, rotation, def.solid, (byte) -24);
								}
							}
							if (SceneNode.WALL_DECORATION == type) {
								if (guard <= 1025829017)
									return;
								CollisionMaps.scene.removeWallDecoration(plane, x, y);
							}
							if (SceneNode.OBJECT == type) {
								if (guard <= 1025829017)
									throw new IllegalStateException();
								CollisionMaps.scene.removeObject(plane, x, y);
								ObjectDefinition2 def = ObjectDefinition2.get(objectId, (byte) -82);
								// Collision is cleared only when x and y plus sizeX, and x and y
								// plus sizeY, all stay at or below 103. Example: x 100 with sizeX
								// 4 gives 104 and returns at once, which also skips the newId
								// placement below.
								if (-1595603243 * def.sizeX + x > 103 || y + -1595603243 * def.sizeX > 103)
									return;
								if (guard <= 1025829017)
									throw new IllegalStateException();
								if (x + 1223909035 * def.sizeY > 103)
									return;
								if (guard <= 1025829017)
									return;
								if (y + def.sizeY * 1223909035 > 103)
									return;
								if (0 != 1222830225 * def.clipType) {
									if (guard <= 1025829017)
										throw new IllegalStateException();
									client.collisionMaps[plane].clearObject(x, y, def.sizeX * -1595603243,
											def.sizeY * 1223909035, rotation, def.solid, (byte) -114);
								}
							}
							if (SceneNode.FLOOR_DECORATION == type) {
								if (guard <= 1025829017)
									throw new IllegalStateException();
								CollisionMaps.scene.removeFloorDecoration(plane, x, y);
								// Unlike walls and objects, floor-decoration collision is cleared
								// only when the decoded clipType is exactly 1.
								if (1 == 1222830225 * ObjectDefinition2.get(objectId, (byte) -80).clipType) {
									if (guard <= 1025829017)
										throw new IllegalStateException();
									client.collisionMaps[plane].clearFloorDecoration(x, y, -1531238412);
								}
							}
						}
						// A negative newId only removes. Otherwise a new object is placed after the
						// old one is cleared.
						if (newId >= 0) {
							if (guard <= 1025829017)
								throw new IllegalStateException();
							// renderPlane moves up one when plane is below 3 and bit 2 of
							// tileFlags[1][x][y] is set; e.g. plane 0 becomes 1, plane 3 stays 3.
							// The collision map passed on is still the one for plane.
							int renderPlane = plane;
							if (renderPlane < 3) {
								if (guard <= 1025829017)
									throw new IllegalStateException();
								if ((Collision.tileFlags[1][x][y] & 2) == 2) {
									if (guard <= 1025829017)
										throw new IllegalStateException();
									renderPlane++;
								}
							}
							ObjectPlacer.addObject(plane, renderPlane, x, y, newId, newRotation,
									newShape, CollisionMaps.scene, client.collisionMaps[plane], (byte) 32);
						}
					}
				}
			}
		}
	}

	/**
	 * The cast to the type parameter T is unchecked, so Java's rules let any Throwable, checked or
	 * not, be thrown without being declared; the RuntimeException return type lets callers write
	 * throw rethrow(e), and it never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

}
