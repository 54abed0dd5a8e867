/**
 * Holds the shared scene whose wall tags and configs CameraY.drawMinimapWall reads.
 */
public class CollisionMaps {
	static SceneNode scene = new SceneNode();

	CollisionMaps() throws Throwable {
		throw new Error();
	}
}
