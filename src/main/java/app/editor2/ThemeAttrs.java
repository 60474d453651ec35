/*
 * Lists four theme attribute ids in a fixed order as one shared static array.
 */
package app.editor2;

import com.pellania.photostostickers.R;

public abstract class ThemeAttrs {
    public static final int[] attrIds = new int[]{
        R.attr.borderSolidColor,
        R.attr.buttonTextColor,
        R.attr.colorControlNormal,
        R.attr.strokeItemSelectedColor
    };
}
