/**
 * A sample as the data archive holds it, in the TileFile layout, kept until its bytes fit the
 * budget.
 */
public class ModelSet extends CacheNode {
	final TileFile file;

	ModelSet(TileFile file) {
		this.file = file;
	}

	static ModelSet load(Archive archive, int group, int file) {
		TileFile loaded = TileFile.load(archive, group, file);
		return loaded == null ? null : new ModelSet(loaded);
	}

	/**
	 * Charges the sample's length to budget[0]; null, and nothing charged, while the budget is
	 * smaller than that.
	 */
	TileData toTileData(int[] budget) {
		// A null budget loads with no limit.
		if (budget != null) {
			if (budget[0] < file.samples.length) {
				return null;
			}
			// A budget of 5000 and a sample length of 3000 leaves 2000.
			budget[0] -= file.samples.length;
		}
		return file.toTileData();
	}
}
