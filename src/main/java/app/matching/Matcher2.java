/*
 * Predicate that tests an item against a MatchTarget.
 */
package app.matching;

import target.MatchTarget;

public interface Matcher2 {

   boolean matches(Object item, MatchTarget target);

}
