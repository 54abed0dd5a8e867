/**
 * Index-keyed queries for a flag, a level, membership and an int array.
 */
public interface LookupTable {

    boolean hasFlag(int index, short flag);

    int getLevel(int index, int level);

    boolean contains(int index, int key);

    int[] getValues(int index, int y);

}
