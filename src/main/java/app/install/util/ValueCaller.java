package app.install.util;

/**
 * Numeric dispatch: answers the value stored under an id. Its table of values is hidden and is not
 * in this tree, and nothing here decodes one, so every id answers what a missing entry answers, null,
 * and the caller's own fallback runs.
 */
public class ValueCaller {

    public static Object call(int id, int intArg, long longArg, String stringArg, byte[] bytes) {
        return null;
    }
}
