/**
 * Each constant keeps only its id, stored as idValue * 125649755, and its label, which toString
 * returns. The eight constants use ids 0 to 7 with none repeated, and the odd multiplier keeps the
 * stored ids distinct too.
 */
public class StateFlag {
	final String label;

	static final StateFlag STATE_ONE = new StateFlag(2, 1, "", "");
	static final StateFlag STATE_FOUR = new StateFlag(7, 4, "", "");
	public static final StateFlag DEFAULT = new StateFlag(6, 0, "", "");
	static final StateFlag STATE_THREE = new StateFlag(1, 3, "", "");
	static final StateFlag STATE_FIVE = new StateFlag(5, 5, "", "");
	static final StateFlag STATE_SIX = new StateFlag(0, 6, "", "");
	static final StateFlag STATE_TWO = new StateFlag(4, 2, "", "");
	public static final StateFlag EXCLUSIVE = new StateFlag(3, -1, "", "", true, new StateFlag[] { DEFAULT, STATE_ONE, STATE_TWO, STATE_FOUR, STATE_THREE });
	public final int id;

	StateFlag(int idValue, int index, String name, String label, boolean exclusive, StateFlag[] subFlags) {
		id = idValue * 125649755;
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	StateFlag(int idValue, int index, String name, String label) {
		id = idValue * 125649755;
		this.label = label;
	}
}
