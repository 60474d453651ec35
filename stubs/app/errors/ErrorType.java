package app.errors;

/**
 * Stand-in for the unidentified library type whose two constants app/io/ArgumentChecks makes
 * (numbered 1 and 2); nothing reads them.
 */
public final class ErrorType {
    public final int code;

    public ErrorType(int code) {
        this.code = code;
    }
}
