/*
 * Help screen with two tutorial video links and one underlined clickable text. onCreateView builds
 * the view binding, onViewCreated registers the fragment with MainActivity, sets the toolbar and
 * fills the three text views, and onDestroyView drops the binding again. A share intent that
 * arrives here is parked on MainActivity before navigating back.
 */
package com.pellania.photostostickers.fragments;

import app.editor.ClickDispatcher;

import nav.NavigationHelper;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellania.photostostickers.MainActivity;

import java.util.List;
import java.util.Locale;

import app.ui.actions.FutureHelpers;
import app.ui.actions.StickerBaseFragment;

import screen.ScreenBinding;

public final class HelpFragment extends StickerBaseFragment {
    public ScreenBinding binding;

    @Override
    public final void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Stores the intent for MainActivity to pick up, then pops the back stack down to
        // destination 2131362114, keeping that destination on it.
        getMainActivity().pendingShareIntent = intent;
        NavigationHelper.getNavController(getMainActivity()).popBackStack(2131362114, false);
    }

    @Override
    public final void onEditionReady() {
        getMainActivity().handleDeepLink();
    }

    /**
     * Wraps the string resource in an HTML anchor pointing at url; LinkMovementMethod is what
     * makes the anchor respond to taps.
     */
    public final void setLinkText(TextView textView, int textRes, String url) {
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String string = getMainActivity().getResources().getString(textRes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String html = "<a href='" + url + "'>" + string + "</a>";
        // API 24 and above go through FutureHelpers.htmlToSpanned, older versions through the
        // one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(FutureHelpers.htmlToSpanned(html));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(2131558476, container, false);
        // missingId always holds the id being looked up, so the exception names the first child
        // that was not found.
        int missingId = 2131362193;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362193);
        if (textView != null) {
            // The inflated root itself is the ScrollView; a layout with a root of another type
            // fails with ClassCastException.
            ScrollView scrollView = (ScrollView) inflate;
            missingId = 2131362593;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362593);
            if (textView2 != null) {
                missingId = 2131362596;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131362596);
                if (textView3 != null) {
                    this.binding = new ScreenBinding(textView, scrollView, textView2, textView3);
                    Intrinsics.checkNotNullExpressionValue(scrollView, "mainLayout");
                    return scrollView;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no views after they are destroyed; binding is read only
        // between onCreateView and this call.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().currentFragment = this;
        clearCache();
        getMainActivity().updateToolbarLists(true);
        getMainActivity().setToolbarTitleRes(2132017411);
        getMainActivity().setBackButtonVisible(true);
        ScreenBinding screenBinding = this.binding;
        // binding is non-null here because onCreateView set it before returning the view.
        Intrinsics.checkNotNull(screenBinding);
        TextView textView = (TextView) screenBinding.quickTutorial;
        Intrinsics.checkNotNullExpressionValue(textView, "quickTutorial");
        List list = MainActivity.savedStates;
        setLinkText(textView, 2132017664, "https://www.youtube.com/watch?v=JHaElc8-Kno");
        ScreenBinding screenBinding2 = this.binding;
        Intrinsics.checkNotNull(screenBinding2);
        TextView textView2 = (TextView) screenBinding2.fullTutorial;
        Intrinsics.checkNotNullExpressionValue(textView2, "fullTutorial");
        // The full tutorial link depends on the device language: language code es selects the
        // first address, and any other code, such as en, the second.
        setLinkText(textView2, 2132017404, Intrinsics.areEqual(Locale.getDefault().getLanguage(), "es") ? "https://www.youtube.com/watch?v=M3XbzJuhByE" : "https://www.youtube.com/watch?v=07QzhJIsrHc");
        SpannableString spannableString = new SpannableString(getString(2132017661));
        // Underlines the whole text so it reads as a link, although it is handled by a click
        // listener rather than a URL.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        ScreenBinding screenBinding3 = this.binding;
        Intrinsics.checkNotNull(screenBinding3);
        ((TextView) screenBinding3.linkText).setText(spannableString);
        ScreenBinding screenBinding4 = this.binding;
        Intrinsics.checkNotNull(screenBinding4);
        ((TextView) screenBinding4.linkText).setOnClickListener(new ClickDispatcher(this, 12));
    }
}
