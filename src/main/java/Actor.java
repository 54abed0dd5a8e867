/**
 * A player or NPC: the concrete entity over Camera's movement state. definition is null for a
 * player.
 */
public class Actor extends Camera {
	NpcDefs definition;
	boolean animationSkipped;
	boolean isMoving;
	Frame attachedModel;
	int attachStartCycle;
	int attachEndCycle;
	int attachMinX;
	int attachMinY;
	int attachMaxX;
	int attachMaxY;
	int height;

	/**
	 * An NPC takes part once it has a definition, a player once it has a name.
	 */
	@Override
	boolean isReady(byte check) {
		// Either field being set counts as ready; the check argument is not read.
		return definition != null || name != null;
	}
}
