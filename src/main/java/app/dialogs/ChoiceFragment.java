/*
 * Shows a two-button choice dialog whose ids, labels and top icons come from the six entries of
 * stateValues. onCreateView inflates the layout, checks that four views exist and keeps the two
 * buttons in binding. onViewCreated then wires both buttons to one CallbackDispatcher, applies
 * stateValues and sets the rounded window background. binding is only valid between onCreateView
 * and onDestroyView, so anything that reads it must run inside that span.
 */
package app.dialogs;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import androidx.core.content.res.ResourcesCompat;

import app.editor.CallbackDispatcher;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.lF;
import com.pellania.photostostickers.R;

import base.BaseDialogFragment;

public final class ChoiceFragment extends BaseDialogFragment {
    public lF binding;
    public Function1 selectionListener;
    public final int selectedId = -1;
    // id, text and icon of the first button, then of the second one
    public final int[] stateValues = new int[6];

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.choice_fragment, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first missing
        // view; for example, if the layout lacks textView, the message ends with the resource name
        // of R.id.textView.
        int i = R.id.quickContent;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.quickContent);
        if (button != null) {
            i = R.id.severalStickers;
            Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.severalStickers);
            if (button2 != null) {
                i = R.id.textView;
                // textView and twoButtons are only checked for presence; neither is kept in
                // binding.
                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView)) != null) {
                    i = R.id.twoButtons;
                    if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.twoButtons)) != null) {
                        // The quickContent button is stored as b and the severalStickers button as
                        // c, which is how onViewCreated tells them apart.
                        lF choiceBinding = new lF();
                        choiceBinding.b = button;
                        choiceBinding.c = button2;
                        this.binding = choiceBinding;
                        return (LinearLayout) inflate;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference stops the fragment holding on to the destroyed view hierarchy;
        // onViewCreated would throw if it ran while binding is null.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both click listeners share this dispatcher and differ only in the code passed to
        // ActionClickListener: 10 for the first button and 11 for the second.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 9);
        lF choiceBinding = this.binding;
        ((Button) choiceBinding.b).setOnClickListener(new ActionClickListener(10, callbackDispatcher));
        lF choiceBinding2 = this.binding;
        ((Button) choiceBinding2.c).setOnClickListener(new ActionClickListener(11, callbackDispatcher));
        // The ids are replaced after the listeners are attached, so the buttons no longer carry
        // their layout ids; the selectedId check below compares against the layout ids, not the
        // current button ids.
        lF choiceBinding3 = this.binding;
        ((Button) choiceBinding3.b).setId(this.stateValues[0]);
        lF choiceBinding4 = this.binding;
        ((Button) choiceBinding4.b).setText(this.stateValues[1]);
        // Index 2 is a drawable resource id; passing the drawable as the second argument puts the
        // icon above the label, and it is resolved with no theme.
        lF choiceBinding5 = this.binding;
        Resources resources = getResources();
        ((Button) choiceBinding5.b).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, ResourcesCompat.getDrawable(resources, this.stateValues[2], (Resources.Theme) null), (Drawable) null, (Drawable) null);
        lF choiceBinding6 = this.binding;
        ((Button) choiceBinding6.c).setId(this.stateValues[3]);
        lF choiceBinding7 = this.binding;
        ((Button) choiceBinding7.c).setText(this.stateValues[4]);
        lF choiceBinding8 = this.binding;
        Resources resources2 = getResources();
        ((Button) choiceBinding8.c).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, ResourcesCompat.getDrawable(resources2, this.stateValues[5], (Resources.Theme) null), (Drawable) null, (Drawable) null);
        // Only the button whose layout id matches selectedId gets the my_round2 background; any
        // other value leaves both buttons unchanged.
        if (this.selectedId == R.id.quickContent) {
            lF choiceBinding9 = this.binding;
            ((Button) choiceBinding9.b).setBackgroundResource(R.drawable.my_round2);
        } else if (this.selectedId == R.id.severalStickers) {
            lF choiceBinding10 = this.binding;
            ((Button) choiceBinding10.c).setBackgroundResource(R.drawable.my_round2);
        }
        Dialog dialog = getDialog();
        // getWindow is only called when a dialog exists.
        Window window = dialog != null ? dialog.getWindow() : null;
        window.setBackgroundDrawableResource(R.drawable.my_round);
    }
}
