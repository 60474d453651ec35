/*
 * Shows a dialog listing the saved subjects in a three-column grid, with a cancel button.
 * onCreateView inflates the layout and keeps the cancel button, list and root in binding.
 * onViewCreated builds a SubjectAdapter, routes its selections through a CallbackDispatcher tied
 * to this fragment, and wires the cancel button. selectionListener must be set before the view is
 * created, or the dialog closes at once.
 */
package app.dialogs;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import app.editor.CallbackDispatcher;
import app.editor.ClickDispatcher;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;

import base.BaseDialogFragment;

import j1.b_2;

public final class StickerListFragment extends BaseDialogFragment {
    public b_2 binding;
    public Function1 selectionListener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.list_fragment, viewGroup, false);
        // i follows the view being looked up, so the exception names whichever required view is
        // missing first.
        int i = R.id.cancel;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.cancel);
        if (imageButton != null) {
            i = R.id.stickerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.stickerList);
            if (recyclerView != null) {
                LinearLayout linearLayout = (LinearLayout) inflate;
                this.binding = new b_2(imageButton, recyclerView, linearLayout);
                return linearLayout;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without a listener there is nowhere to deliver a choice, so closeSheet is called and
        // none of the list setup below runs.
        if (this.selectionListener == null) {
            closeSheet(false, false);
            return;
        }
        // A new adapter is built each time the view is created; it reads its items from
        // MainActivity.savedStates.
        SubjectAdapter subjectAdapter = new SubjectAdapter();
        b_2 listBinding = this.binding;
        ((RecyclerView) listBinding.d).setAdapter(subjectAdapter);
        b_2 listBinding2 = this.binding;
        ((RecyclerView) listBinding2.d).setHasFixedSize(false);
        b_2 listBinding3 = this.binding;
        getActivity();
        ((RecyclerView) listBinding3.d).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Passing null turns off item change animations.
        b_2 listBinding4 = this.binding;
        ((RecyclerView) listBinding4.d).setItemAnimator(null);
        // Taps on grid items go to a CallbackDispatcher built with this fragment and code 8, while
        // the cancel button uses a ClickDispatcher with code 10.
        subjectAdapter.selectionListener = new CallbackDispatcher(this, 8);
        b_2 listBinding5 = this.binding;
        ((ImageButton) listBinding5.c).setOnClickListener(new ClickDispatcher(this, 10));
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        window.setBackgroundDrawableResource(R.drawable.my_round);
    }
}
