/**
 * Decodes one byte record into per-slot transform values. One reader walks a flag byte per type
 * index while a second reader over the same array takes the values. Bits 1, 2 and 4 of a flag
 * choose whether X, Y and Z are read as ints; missing ones default to 128 for type 3 and 0
 * otherwise. Kept entries gather in static scratch arrays of 500, which each construction
 * overwrites, and are then copied into exact-size instance arrays.
 */
public class AnimationData {

	int frameCount;
	FrameSetInfo frameSet;
	int[] transformSlots;
	static int[] scratchX;
	int[] transformX;
	static int[] scratchY;
	int[] transformY;
	static int[] scratchZ;
	int[] transformZ;
	boolean hasAlpha;
	static int[] scratchSlots;

	AnimationData(byte[] data, FrameSetInfo frameSet) {
		this.frameCount = -1;
		this.hasAlpha = false;
		this.frameSet = null;
		this.frameSet = frameSet;

		ByteStream header = new ByteStream(data);
		ByteStream values = new ByteStream(data);
		header.position = 979908642;
		int typeCount = header.readUnsignedByte(1760889971);
		int count = 0;
		// value data starts right after the per-type flag bytes
		values.position = (-922987279 * header.position + typeCount) * -1657529327;

		for(int type = 0; type < typeCount; ++type) {
			int flags = header.readUnsignedByte(1761798824);
			if(flags > 0) {
				scratchSlots[count] = type;
				int defaultValue = 0;
				if(this.frameSet.types[type] == 3) {
					defaultValue = 128;
				}

				if((flags & 1) != 0) {
					scratchX[count] = values.readInt((byte) -95);
				} else {
					scratchX[count] = defaultValue;
				}

				if((flags & 2) != 0) {
					scratchY[count] = values.readInt((byte) -55);
				} else {
					scratchY[count] = defaultValue;
				}

				if((flags & 4) != 0) {
					scratchZ[count] = values.readInt((byte) -60);
				} else {
					scratchZ[count] = defaultValue;
				}

				++count;
				if(this.frameSet.types[type] == 5) {
					this.hasAlpha = true;
				}
			}
		}

		if(values.position * -922987279 != data.length) {
			throw new RuntimeException();
		}

		this.frameCount = count;
		this.transformSlots = new int[this.frameCount];
		this.transformX = new int[this.frameCount];
		this.transformY = new int[this.frameCount];
		this.transformZ = new int[this.frameCount];

		for(int index = 0; index < this.frameCount; ++index) {
			this.transformSlots[index] = scratchSlots[index];
			this.transformX[index] = scratchX[index];
			this.transformY[index] = scratchY[index];
			this.transformZ[index] = scratchZ[index];
		}
	}

	static {
		scratchX = new int[500];
		scratchY = new int[500];
		scratchZ = new int[500];
		scratchSlots = new int[500];
	}
}
