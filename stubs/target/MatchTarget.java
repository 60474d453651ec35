package target;

/**
 * Stand-in for the library type that app/matching's matchers test items against; the library it
 * comes from is not identified, and the matchers only pass it on.
 */
public interface MatchTarget {
}
