/*
 * Filled once when the class loads: LEFT maps to 1, RIGHT to 2, and every other alignment keeps 0.
 */
package app.path;

import android.graphics.Paint;

// Maps Paint.Align ordinals to switch case numbers
public abstract class PaintAlignMap {
   public static final int[] $SwitchMap$android$graphics$Paint$Align;

   static {
      int[] cases = new int[Paint.Align.values().length];
      // A missing constant is skipped, leaving its slot 0.
      try {
         cases[Paint.Align.LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         cases[Paint.Align.RIGHT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$android$graphics$Paint$Align = cases;
   }
}
