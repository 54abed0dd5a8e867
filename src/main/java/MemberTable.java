/*
 * Holds reflected Field and Method arrays beside int arrays and byte blocks.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberTable extends CacheNode {
	int[] indices;
	int count;
	int size;
	int[] sizes;
	Field[] fields;
	int[] ids;
	Method[] methods;
	byte[][][] blocks;

	MemberTable() {
	}
}
