/*
 * Throws NullPointerException with the given message on null, else returns the argument for inline
 * use.
 */
package lib.utils;

public final class ObjectsUtils {

    private ObjectsUtils() {
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }
}
