/**
 * Runs a component's value script: op 0 ends it, op 1 adds the next value, op 2 adds the var
 * named by the next value (its override in client.varOverrides, or 0).
 */
public class ConditionScripts {

	static int evaluate(Event event, int index, short guard) {
		if (event.valueScripts == null || index >= event.valueScripts.length || event.valueScripts[index] == null) {
			// -2 means the script is absent or the index is out of range.
			return -2;
		}
		int[] script = event.valueScripts[index];
		int value = 0;
		// Ops pair with their operand. Op 0 or the array's end stops it, and other ops are
		// skipped.
		for (int pc = 0; pc < script.length && script[pc] != 0; pc += 2) {
			int operand = script[pc + 1];
			if (script[pc] == 1) {
				value += operand;
			} else if (script[pc] == 2) {
				IntNode node = (IntNode) client.varOverrides.get(operand);
				value += node == null ? 0 : node.value;
			}
		}
		return value;
	}

	ConditionScripts() throws Throwable {
		throw new Error();
	}
}
