/*
 * Lookup tables, indexed by ordinal, that turn Paint.Cap, Paint.Join and Path.FillType constants
 * into small case numbers a switch can branch on.
 */
package app.path;

import android.graphics.Paint;
import android.graphics.Path;

// Switch tables for the paint and path enums
public abstract class PaintSwitchMaps {
    public static final int[] $SwitchMap$android$graphics$Paint$Cap;
    public static final int[] $SwitchMap$android$graphics$Paint$Join;
    public static final int[] $SwitchMap$android$graphics$Path$FillType;

    static {
        // Unlisted constants stay 0, the default case: for Cap, SQUARE maps to 1, ROUND to 2 and
        // BUTT to 0.
        int[] capMap = new int[Paint.Cap.values().length];
        // NoSuchFieldError is caught so a constant absent at run time just leaves its slot at 0.
        try {
            capMap[Paint.Cap.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            capMap[Paint.Cap.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Cap = capMap;
        int[] joinMap = new int[Paint.Join.values().length];
        try {
            joinMap[Paint.Join.MITER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            joinMap[Paint.Join.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Join = joinMap;
        int[] fillTypeMap = new int[Path.FillType.values().length];
        try {
            fillTypeMap[Path.FillType.EVEN_ODD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Path$FillType = fillTypeMap;
    }
}
