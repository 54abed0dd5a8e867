/**
 * A location's ambient sound: the box it sounds from (fine units), its plane, its looping sound
 * and the random one-shot sounds with their delays, and the streams now playing. Ints are stored
 * multiplied by the inverse of their readers' multipliers.
 */
public class AmbientSound extends CacheNode {
	static Lock active = new Lock();
	int plane;
	int minX;
	int minY;
	int maxX;
	int maxY;
	int soundId;
	int range;
	int minDelay;
	int maxDelay;
	int[] soundIds;
	int ticksUntilNext;
	AnimatedSprite stream;
	AnimatedSprite randomStream;
	ObjectDefinition2 definition;

	/**
	 * Takes the sound fields from the definition's current variant; with none, it is silent.
	 */
	void refreshSound(int guard) {
		// A null variant leaves the sound silent, with every sound field reset.
		ObjectDefinition2 current = definition.resolve();
		if (current == null) {
			soundId = -1220369129;
			range = 0;
			minDelay = 0;
			maxDelay = 0;
			soundIds = null;
			return;
		}
		// Each value is scaled by the multiplier its reader undoes. The soundIds array reference
		// is shared with the definition.
		soundId = -1667751819 * current.ambientSoundId;
		range = current.ambientRange * 1170334592;
		minDelay = current.ambientMinDelay * 1837564743;
		maxDelay = current.ambientMaxDelay * 1501221511;
		soundIds = current.ambientSoundIds;
	}
}
