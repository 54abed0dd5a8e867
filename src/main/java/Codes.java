/**
 * Holds named integer constants. The constructor throws Error, so no instance can be created
 * through it.
 */
public final class Codes {

    public static final int TYPE_THREE = 3;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWELVE = 12;
    static final int DEFAULT_SLOT = 87;
    public static final int TYPE_NINETY_THREE = 93;

    Codes() throws Throwable {
        throw new Error();
    }

}
