/*
 * Holds the views of the inflated editor layout so the editor reaches them through fields instead
 * of lookups. The constructor takes each view once, in a fixed order, and stores it in a final
 * field; four more fields reuse those same views under the editor helpers' names. getRoot hands
 * back the outermost layout, which container and mainLayout also point to.
 */
package app.bindings;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.photostostickers.vac.RenderView;
import com.pellania.photostostickers.views.ColorPicker;
import com.pellania.photostostickers.views.PreviewBall;
import com.pellania.photostostickers.views.RulerDecimal;

/**
 * View binding of the editor layout (fragment_edition, 2131558475), built by
 * EditionFragment.onCreateView. The editor's helpers name some views otherwise: hexInput and
 * valueText are htmlColor, textInput is topInputText, scaleView is previewBall and container is
 * mainLayout.
 */
public final class CanvasView {
    /**
     * Each field is set once by the constructor and never reassigned, so a view replaced in the
     * layout needs a new binding rather than a field update.
     */
    public final ColorPicker colorPicker;
    public final LinearLayout colorPickerContainer;
    public final ImageButton colorPickerGradient;
    public final ImageButton colorPickerGray;
    public final FloatingActionButton fab;
    public final ConstraintLayout gradientCont;
    public final TextView hashTag;
    public final EditText htmlColor;
    public final ConstraintLayout mainLayout;
    public final PreviewBall previewBall;
    public final RadioGroup gradientTypeGroup;
    public final RenderView renderView;
    public final RulerDecimal ruler;
    public final RecyclerView rvGradientPoints;
    public final RecyclerView rvPathsPicker;
    public final ImageButton showFacePaths;
    public final ImageButton showHideSelector;
    public final SeekBar outlineSeekBar;
    public final ImageButton strokeWidthClose;
    public final CheckBox smoothCheckBox;
    public final ConstraintLayout strokeWidthContainer;
    public final ImageButton strokeWidthOk;
    public final SeekBar strokeSeekBar;
    public final ImageButton inputTextDone;
    public final EditText topInputText;
    public final ConstraintLayout topInputTextCont;

    /**
     * Changes made through an alias, such as setting text on valueText, land on the same widget as
     * changes through htmlColor, because the constructor copies the references rather than
     * creating views.
     */
    public final EditText hexInput;
    public final EditText valueText;
    public final EditText textInput;
    public final PreviewBall scaleView;
    public final ConstraintLayout container;

    /**
     * The 26 arguments are positional and several share a type (EditText, ImageButton, SeekBar,
     * ConstraintLayout, RecyclerView), so swapping two of the same type still compiles but wires
     * each field to the other view.
     */
    public CanvasView(ColorPicker colorPicker, LinearLayout colorPickerContainer,
            ImageButton colorPickerGradient, ImageButton colorPickerGray, FloatingActionButton fab,
            ConstraintLayout gradientCont, TextView hashTag, EditText htmlColor,
            ConstraintLayout mainLayout, PreviewBall previewBall, RadioGroup gradientTypeGroup,
            RenderView renderView, RulerDecimal ruler, RecyclerView rvGradientPoints,
            RecyclerView rvPathsPicker, ImageButton showFacePaths, ImageButton showHideSelector,
            SeekBar outlineSeekBar, ImageButton strokeWidthClose, CheckBox smoothCheckBox,
            ConstraintLayout strokeWidthContainer, ImageButton strokeWidthOk, SeekBar strokeSeekBar,
            ImageButton inputTextDone, EditText topInputText, ConstraintLayout topInputTextCont) {
        this.colorPicker = colorPicker;
        this.colorPickerContainer = colorPickerContainer;
        this.colorPickerGradient = colorPickerGradient;
        this.colorPickerGray = colorPickerGray;
        this.fab = fab;
        this.gradientCont = gradientCont;
        this.hashTag = hashTag;
        this.htmlColor = htmlColor;
        this.mainLayout = mainLayout;
        this.previewBall = previewBall;
        this.gradientTypeGroup = gradientTypeGroup;
        this.renderView = renderView;
        this.ruler = ruler;
        this.rvGradientPoints = rvGradientPoints;
        this.rvPathsPicker = rvPathsPicker;
        this.showFacePaths = showFacePaths;
        this.showHideSelector = showHideSelector;
        this.outlineSeekBar = outlineSeekBar;
        this.strokeWidthClose = strokeWidthClose;
        this.smoothCheckBox = smoothCheckBox;
        this.strokeWidthContainer = strokeWidthContainer;
        this.strokeWidthOk = strokeWidthOk;
        this.strokeSeekBar = strokeSeekBar;
        this.inputTextDone = inputTextDone;
        this.topInputText = topInputText;
        this.topInputTextCont = topInputTextCont;
        // The aliases are taken from parameters already stored, never from extra arguments, so
        // they cannot disagree with their primary fields.
        this.hexInput = htmlColor;
        this.valueText = htmlColor;
        this.textInput = topInputText;
        this.scaleView = previewBall;
        this.container = mainLayout;
    }

    /**
     * Returns mainLayout, the same object as container, as the binding's root view.
     */
    public ConstraintLayout getRoot() {
        return mainLayout;
    }
}
