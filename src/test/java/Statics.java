/*
 * Snapshots the non-final static fields declared by the given classes and writes them back on
 * restore, so a test can undo its changes to global state. Array values are copied one level deep,
 * so elements that are themselves arrays or objects stay shared.
 */
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** The non-final static fields of some classes, saved (arrays copied) so a test can put them back. */
final class Statics {
	private final Map<Field, Object> values = new HashMap<>();

	static Statics save(Class<?>... types) throws IllegalAccessException {
		Statics statics = new Statics();
		for (Class<?> type : types) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(null);
					if (value != null && value.getClass().isArray()) {
						// A new array of the same component type keeps the snapshot apart from
						// later writes to the live array's elements.
						Object copy = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
						System.arraycopy(value, 0, copy, 0, Array.getLength(value));
						value = copy;
					}
					statics.values.put(field, value);
				}
			}
		}
		return statics;
	}

	void restore() throws IllegalAccessException {
		for (Map.Entry<Field, Object> entry : values.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
	}
}
