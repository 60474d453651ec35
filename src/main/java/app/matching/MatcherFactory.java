/*
 * Supplies a Matcher2 for a given int modifier.
 */
package app.matching;

public interface MatcherFactory {

   Matcher2 getMatcher(int modifier);

}
