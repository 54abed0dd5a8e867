/**
 * Places a location on a tile: in the scene under the tag x | y << 7 | id << 14 | 1 << 30 with
 * config shape | rotation << 6, and in the collision map as its definition says. Shapes 0-3 are
 * walls, 4-8 wall decorations, 22 a floor decoration and the rest objects.
 */
public class ObjectPlacer {

	static void addObject(int plane, int renderPlane, int x, int y, int id, int rotation, int shape, SceneNode scene, FloorLayer map, byte guard) {
		ObjectDefinition2 definition = ObjectDefinition2.get(id, (byte) 0);
		int kind = shape <= 3 ? SceneNode.WALL : shape <= 8 ? SceneNode.WALL_DECORATION : shape == 22 ? SceneNode.FLOOR_DECORATION : SceneNode.OBJECT;
		// x 3, y 2, id 5 give 3 + 256 + 81920 + 0x40000000; x and y need to stay under 128 to keep
		// the fields apart.
		scene.add(kind, renderPlane, x, y, x + (y << 7) + (id << 14) + 0x40000000, shape | rotation << 6);
		int clipType = definition.clipType * 1222830225;
		// Clip type 0 puts the location in the scene only; the collision map is untouched.
		if (clipType == 0) {
			return;
		}
		if (kind == SceneNode.WALL) {
			map.addWall(x, y, shape, rotation, definition.solid);
		} else if (kind == SceneNode.OBJECT) {
			map.addObject(x, y, definition.sizeX * -1595603243, definition.sizeY * 1223909035, rotation, definition.solid);
		} else if (kind == SceneNode.FLOOR_DECORATION && clipType == 1) {
			map.addFloorDecoration(x, y);
		}
	}

	ObjectPlacer() throws Throwable {
		throw new Error();
	}
}
