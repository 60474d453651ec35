/*
 * Factory that returns the shared NeverMatch instance whatever the modifier.
 */
package app.matching;

public final class NoMatchFactory implements MatcherFactory {

   @Override
   public final Matcher2 getMatcher(final int modifier) {
      return NeverMatch.NEVER;
   }
}
