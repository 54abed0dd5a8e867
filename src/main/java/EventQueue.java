/**
 * The effects waiting for the script runner. Each effect's parts hold a script id (ScriptDefs)
 * and then the script's int arguments.
 */
public class EventQueue {
	static Lock queue = new Lock();

	/**
	 * The guard is not read; effects run in the order they are added.
	 */
	static void enqueue(SpriteEffects effects, byte guard) {
		queue.addLast(effects);
	}

	/**
	 * Runs the queued effects in order, also those queued meanwhile; an effect with no parts or
	 * whose script is missing does nothing. A script is pairs of an opcode and an operand: 1
	 * pushes the operand, 2 pushes argument number operand, 3 pops the top into the var operand
	 * of client.varOverrides.
	 */
	static void run() {
		// The queue is read again each turn, so effects queued while this loop runs are taken too,
		// until it is empty.
		for (SpriteEffects effects = (SpriteEffects) queue.removeFirst(); effects != null; effects = (SpriteEffects) queue.removeFirst()) {
			ScriptDefs script = effects.parts.length == 0 ? null : ScriptDefs.get((Integer) effects.parts[0]);
			int[] code = script == null ? new int[0] : script.code;
			// Each opcode-operand pair pushes at most one value, so one stack slot per pair is
			// always deep enough.
			int[] stack = new int[code.length / 2];
			int top = 0;
			for (int pc = 0; pc < code.length; pc += 2) {
				if (code[pc] == 1) {
					stack[top++] = code[pc + 1];
				} else if (code[pc] == 2) {
					// Argument n sits at parts[n + 1], just after the script id.
					stack[top++] = (Integer) effects.parts[code[pc + 1] + 1];
				} else if (code[pc] == 3) {
					IntNode var = (IntNode) client.varOverrides.get(code[pc + 1]);
					if (var == null) {
						// A var with no override yet gets a new node holding the popped value.
						client.varOverrides.putNode(new IntNode(stack[--top]), code[pc + 1]);
					} else {
						var.value = stack[--top];
					}
				}
			}
		}
	}

	EventQueue() throws Throwable {
		throw new Error();
	}
}
