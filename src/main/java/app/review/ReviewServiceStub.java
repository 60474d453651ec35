/*
 * Abstract base that joins BinderStub with ReviewService and passes 0 to BinderStub's constructor.
 */
package app.review;

import binder.BinderStub;

public abstract class ReviewServiceStub extends BinderStub implements ReviewService {

   public static final int DEFAULT_FLAGS;

   static {
      DEFAULT_FLAGS = 0;
   }

   protected ReviewServiceStub() {
      super(0);
   }
}
