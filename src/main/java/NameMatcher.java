/**
 * Compares two name and key pairs: false if either name is null. If either name starts with "#",
 * the names must match; otherwise the keys decide. The constructor throws Error.
 */
public final class NameMatcher {

    public static final int LIMIT_A = 234;
    static final int LIMIT_B = 57;
    public static final int LIMIT_C = 165;
    static final int LIMIT_D = 10;

    public static final boolean matchesName(String name, String key, String otherName, String otherKey) {
        if (name != null && otherName != null) {
            if (!name.startsWith("#") && !otherName.startsWith("#")) {
                return key.equals(otherKey);
            }
            return name.equals(otherName);
        }
        return false;
    }

    NameMatcher() throws Throwable {
        throw new Error();
    }

}
