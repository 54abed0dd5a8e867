/**
 * Gives synchronized static time readings built from the wall clock and two shared fields. The
 * three readers run identical steps on lastTickMillis and timeOffset: if the current time is below
 * the stored tick scaled by its constant, the scaled gap is added to timeOffset; then the tick is
 * stored scaled, and the time plus the scaled offset is returned. All three lock on the class and
 * share those fields, so a call through any one changes what the others return. concatSequences
 * joins a range of CharSequences, writing "null" for null entries.
 */
public class Clock {

    static long lastTickMillis;
    static long timeOffset;

    public static synchronized long monotonicMillis() {
        long currentMillis = System.currentTimeMillis();
        // The comparison and the stored value both go through the multipliers, so the two fields
        // must only be written through these same expressions.
        if (currentMillis < -3157174148177834427L * lastTickMillis) {
            timeOffset = timeOffset + ((-3157174148177834427L * lastTickMillis) - currentMillis) * -5271911030312527563L;
        }
        lastTickMillis = currentMillis * 857711562251670669L;
        return currentMillis + 6151123170954850589L * timeOffset;
    }

    Clock() throws Throwable {
        throw new Error();
    }

    public static synchronized long currentMillis() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis < -3157174148177834427L * lastTickMillis) {
            timeOffset = timeOffset + ((-3157174148177834427L * lastTickMillis) - currentMillis) * -5271911030312527563L;
        }
        lastTickMillis = currentMillis * 857711562251670669L;
        return currentMillis + 6151123170954850589L * timeOffset;
    }

    public static synchronized long uptimeMillis() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis < -3157174148177834427L * lastTickMillis) {
            timeOffset = timeOffset + ((-3157174148177834427L * lastTickMillis) - currentMillis) * -5271911030312527563L;
        }
        lastTickMillis = currentMillis * 857711562251670669L;
        return currentMillis + 6151123170954850589L * timeOffset;
    }

    /**
     * Any call whose guard is -1369810012 or greater throws once a guard check is reached; a
     * negative count skips both loops and returns an empty string.
     */
    public static String concatSequences(CharSequence[] sequences, int start, int count, int guard) {
        if (0 == count) {
            if (guard >= -1369810012) {
                throw new IllegalStateException();
            }
            return "";
        }
        if (1 == count) {
            if (guard >= -1369810012) {
                throw new IllegalStateException();
            }
            CharSequence sequence = sequences[start];
            if (sequence == null) {
                if (guard >= -1369810012) {
                    throw new IllegalStateException();
                }
                return "null";
            }
            return sequence.toString();
        }
        // With two or more items the total length is summed first so the builder is sized once;
        // e.g. {"ab", null, "c"} from 0 with count 3 gives capacity 2 + 4 + 1 = 7 and returns
        // "abnullc".
        int i = 0;
        int end = count + start;
        for (int index = start; index < end; index++) {
            if (guard >= -1369810012) {
                throw new IllegalStateException();
            }
            CharSequence charsequence = sequences[index];
            if (charsequence != null) {
                i += charsequence.length();
            } else {
                if (guard >= -1369810012) {
                    throw new IllegalStateException();
                }
                // 4 is the length of the "null" text appended for a null entry in the second loop.
                i += 4;
            }
        }
        StringBuilder stringbuilder = new StringBuilder(i);
        for (int index = start; index < end; index++) {
            CharSequence charsequence = sequences[index];
            if (charsequence != null) {
                stringbuilder.append(charsequence);
            } else {
                if (guard >= -1369810012) {
                    throw new IllegalStateException();
                }
                stringbuilder.append("null");
            }
        }
        return stringbuilder.toString();
    }

}
