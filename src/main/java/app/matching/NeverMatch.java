/*
 * Matcher2 whose matches returns false for every item and target. It exposes a shared instance and
 * a factory that hands out that instance.
 */
package app.matching;

import target.MatchTarget;

public final class NeverMatch implements Matcher2 {

   public static final NeverMatch NEVER = new NeverMatch();

   public static final NoMatchFactory FACTORY = new NoMatchFactory();

   @Override
   public final boolean matches(final Object item, final MatchTarget target) {
      return false;
   }
}
