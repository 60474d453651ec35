/*
 * Static precondition helpers turn a false condition into an IllegalArgumentException and a null
 * reference into a NullPointerException. The static initializer builds two shared ErrorType
 * constants, with codes 1 and 2.
 */
package app.io;

import app.errors.ErrorType;

public abstract class ArgumentChecks {
    public static final ErrorType FIRST_TYPE;
    public static final ErrorType SECOND_TYPE;

    static {
        FIRST_TYPE = new ErrorType(1);
        SECOND_TYPE = new ErrorType(2);
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object obj) {
        // Delegates so that both null checks share one throw site, using a fixed default message.
        checkNotNullWithMessage(obj, "Argument must not be null");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj != null) {
            return;
        }
        throw new NullPointerException(str);
    }
}
