/*
 * Text view that also applies the line height declared by a text appearance whenever one is
 * applied. setTextAppearance reads the appearance's attributes and passes them to
 * resolveLineHeight, which returns the first usable pixel size. The height is set only when one is
 * found.
 */
package app.ui;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public final class LineHeightTextView extends AppCompatTextView {
   public static int resolveLineHeight(Context context, TypedArray attributes, int... indices) {
      // A value of -1 means not found. The loop stops at the first index that yields a
      // non-negative size, so with indices 1 and 2 a value at 1 wins and 2 is consulted only if 1
      // is absent. No indices gives -1.
      int lineHeight = -1;

      for(int index = 0; index < indices.length && lineHeight < 0; ++index) {
         int attribute = indices[index];
         TypedValue value = new TypedValue();
         // Type 2 is a theme attribute reference, resolved against the current theme
         if (attributes.getValue(attribute, value) && value.type == 2) {
            TypedArray themed = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            lineHeight = themed.getDimensionPixelSize(0, -1);
            themed.recycle();
         } else {
            lineHeight = attributes.getDimensionPixelSize(attribute, -1);
         }
      }

      return lineHeight;
   }

   @Override
   public final void setTextAppearance(Context context, int resId) {
      super.setTextAppearance(context, resId);
      // This reads a boolean theme attribute that defaults to true when the theme omits it, so the
      // line-height step runs unless the theme sets that attribute to false.
      if (MaterialAttributes.resolveBoolean(context, 2130969815, true)) {
         TypedArray attributes = context.getTheme().obtainStyledAttributes(resId, com.google.android.material.R.styleable.MaterialTextAppearance);
         // Theme references are resolved against the view's own context, not the context passed
         // in.
         int lineHeight = resolveLineHeight(this.getContext(), attributes, 1, 2);
         attributes.recycle();
         if (lineHeight >= 0) {
            this.setLineHeight(lineHeight);
         }

      }
   }

   public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
