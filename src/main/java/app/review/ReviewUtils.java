/*
 * Holds one shared Logger built with a fixed tag and the value 5.
 */
package app.review;

import common.Logger;

public abstract class ReviewUtils {

   public static final Logger LOGGER;

   static {
      LOGGER = new Logger("PhoneskyVerificationUtils", 5);
   }

}
