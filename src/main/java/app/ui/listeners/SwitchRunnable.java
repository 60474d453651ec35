/*
 * Runs one deferred action chosen by kind against target, which run() casts to the type that
 * action needs, so a mismatched pair fails with a ClassCastException. The actions are separate
 * from one another. They include refreshing a ColorPicker, recreating an Activity, showing the
 * soft keyboard, and loading an emoji font and reporting it to a callback. Others dispatch
 * lifecycle pause and stop events, settle a side sheet, report zip progress, or request focus and
 * relayouts on fields and lists.
 */
package app.ui.listeners;

import compat.ActivityLifecycleHook;
import compat.RecreateHelper;

import emoji.FontBufferLoader;
import emoji.FontLoadCallback;
import emoji.MetadataParser;

import typeface.TypefaceLoader;


import sheets.SideSheetHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.j_2;
import androidx.activity.o_2;
import androidx.emoji2.text.q_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.e0_2;
import androidx.fragment.app.p0_2;
import androidx.lifecycle.O_2;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.gms.internal.ads.ld;
import com.google.android.gms.internal.ads.xy;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.e_2;
import com.pellania.photostostickers.views.ColorPicker;

import app.dialogs.EmojiInputFragment;
import app.dialogs.StickerPacksFragment;
import app.editor2.ZipArchiver;

import bindings.TextFieldBinding;
import config.EmojiConfig;
import drag.DragHelper;
import endicons.ClearableEditor;
import endicons.DropdownView;
import emoji.FontRequestResult;
import layouts.PackListBinding;
import tracing.TraceTags;
import transitions.FragmentEntry;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SwitchRunnable implements Runnable {
    /**
     * Picks the action in run(). Note that the constructor takes the target first and the kind
     * second.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                int i2 = ColorPicker.INITIAL_VALUE;
                ColorPicker colorPicker = (ColorPicker) this.target;
                Intrinsics.checkNotNullParameter(colorPicker, "this$0");
                // Positions are recomputed before invalidate so that the next draw uses them.
                colorPicker.updatePositions();
                colorPicker.invalidate();
                return;
            case 1:
                Activity activity = (Activity) this.target;
                // An activity that is already finishing is not recreated.
                if (activity.isFinishing()) {
                    return;
                }
                int i3 = Build.VERSION.SDK_INT;
                // Reading a static field makes sure the helper class is initialized.
                Class<?> activityThreadClass = RecreateHelper.activityThreadClass;
                // API 28 and later use the platform recreate directly.
                if (i3 >= 28) {
                    activity.recreate();
                    return;
                }
                // API 26 and 27 also need the reflected recreateMethod, while older levels call
                // activity.recreate inside the hooked path. In both cases at least one callbacks
                // field must have been found; otherwise the plain recreate at the end runs.
                boolean z = i3 == 26 || i3 == 27;
                Method method = RecreateHelper.recreateMethod;
                if ((!z || method != null) && (RecreateHelper.callbacksListField != null || RecreateHelper.callbacksField != null)) {
                    try {
                        // Both values read reflectively from the activity must be non-null;
                        // otherwise control falls through to the plain recreate.
                        Object obj = RecreateHelper.activityField.get(activity);
                        if (obj != null) {
                            Object obj2 = RecreateHelper.tokenField.get(activity);
                            if (obj2 != null) {
                                Application application = activity.getApplication();
                                // The hook is registered with the application before the recreate,
                                // so it receives the lifecycle callbacks raised during it. The
                                // posted task carries the hook and the first reflected value.
                                ActivityLifecycleHook activityLifecycleHook = new ActivityLifecycleHook(activity);
                                application.registerActivityLifecycleCallbacks(activityLifecycleHook);
                                Handler handler = RecreateHelper.mainHandler;
                                handler.post(new xy(activityLifecycleHook, 3, obj));
                                try {
                                    if (z) {
                                        // Nine arguments in the order the reflected method takes
                                        // on API 26 and 27, with the first reflected value first
                                        // and the second value as the receiver.
                                        Object[] objArr = new Object[9];
                                        objArr[0] = obj;
                                        objArr[1] = null;
                                        objArr[2] = null;
                                        objArr[3] = 0;
                                        Boolean bool = Boolean.FALSE;
                                        objArr[4] = bool;
                                        objArr[5] = null;
                                        objArr[6] = null;
                                        objArr[7] = bool;
                                        objArr[8] = bool;
                                        method.invoke(obj2, objArr);
                                        return;
                                    }
                                    activity.recreate();
                                    return;
                                } finally {
                                    // Because this is in finally, the second task is queued
                                    // whether the recreate returns or throws.
                                    handler.post(new xy(application, 4, activityLifecycleHook));
                                }
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
                // This fallback runs when reflection is unavailable, when a reflected value is
                // null, or when any step above throws, since the catch swallows the Throwable.
                activity.recreate();
                return;
            case 2:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 3:
                ((CarouselLayoutManager) this.target).g0();
                return;
            case 4:
                j_2 pendingRunnableHolder = (j_2) this.target;
                Intrinsics.checkNotNullParameter(pendingRunnableHolder, "this$0");
                // The stored runnable runs at most once per post: it is cleared after it returns,
                // and an empty slot does nothing.
                Runnable runnable = pendingRunnableHolder.c;
                if (runnable != null) {
                    runnable.run();
                    pendingRunnableHolder.c = null;
                    return;
                }
                return;
            case 5:
                o_2.b((o_2) this.target);
                return;
            case 6:
                q_2 emojiFontRequester = (q_2) this.target;
                Object obj3 = emojiFontRequester.f;
                // j is checked while holding the lock in f. When it is null, the font fetch is
                // skipped entirely.
                synchronized (obj3) {
                    if (emojiFontRequester.j == null) {
                        return;
                    }
                }
                try {
                    FontRequestResult fetchFonts = emojiFontRequester.d();
                    int i4 = fetchFonts.resultCode;
                    if (i4 == 2) {
                        synchronized (emojiFontRequester.f) {
                        }
                    }
                    // Any non-zero result code is turned into an exception, so the outer catch
                    // reports it through onFailed.
                    if (i4 != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + i4 + ")");
                    }
                    ld emojiMetadataRepo;
                    try {
                        int i5 = TraceTags.tag;
                        // Every trace section opened here is closed on every path. The inner and
                        // outer catches each end one section before rethrowing, and the success
                        // path ends both.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        EmojiConfig emojiConfig = emojiFontRequester.d;
                        Context context = emojiFontRequester.b;
                        emojiConfig.getClass();
                        FontRequestResult[] fontRequestResultArr = {fetchFonts};
                        Typeface typeface = TypefaceLoader.instance.createTypeface(context, fontRequestResultArr, 0);
                        MappedByteBuffer loadBuffer = FontBufferLoader.loadBuffer(emojiFontRequester.b, fetchFonts.fontUri);
                        // A null buffer or typeface counts as a failure and reaches onFailed like
                        // any other error.
                        if (loadBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadataRepo = new ld(typeface, MetadataParser.parse(loadBuffer));
                        } catch (Throwable th) {
                            int i6 = TraceTags.tag;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th3) {
                        int i7 = TraceTags.tag;
                        Trace.endSection();
                        throw th3;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock, so a callback cleared during
                    // loading is not called.
                    synchronized (emojiFontRequester.f) {
                        FontLoadCallback fontLoadCallback = emojiFontRequester.j;
                        if (fontLoadCallback != null) {
                            fontLoadCallback.onLoaded(emojiMetadataRepo);
                        }
                    }
                    // b() is called after the callback on both the success and the failure path.
                    emojiFontRequester.b();
                } catch (Throwable th2) {
                    synchronized (emojiFontRequester.f) {
                        FontLoadCallback fontLoadCallback2 = emojiFontRequester.j;
                        if (fontLoadCallback2 != null) {
                            fontLoadCallback2.onFailed(th2);
                        }
                    }
                    emojiFontRequester.b();
                }
                return;
            case 7:
                Ref.ObjectRef seekCancelHolder = (Ref.ObjectRef) this.target;
                Intrinsics.checkNotNullParameter(seekCancelHolder, "$seekCancelLambda");
                // The lambda is read when the task runs, so whatever the holder contains at that
                // moment is invoked. A null element makes this a no-op.
                Function0 action = (Function0) seekCancelHolder.element;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 8:
                ArrayList arrayList = (ArrayList) this.target;
                Intrinsics.checkNotNullParameter(arrayList, "$transitioningViews");
                p0_2.a(4, arrayList);
                return;
            case 9:
                ((Fragment) this.target).startPostponedEnterTransition();
                return;
            case 10:
                for (FragmentEntry fragmentEntry : (ArrayList<FragmentEntry>) ((e0_2) this.target).m) {
                    fragmentEntry.getClass();
                }
                return;
            case 11:
                O_2 processLifecycleHolder = (O_2) this.target;
                Intrinsics.checkNotNullParameter(processLifecycleHolder, "this$0");
                // ON_PAUSE is dispatched only when c is zero. ON_STOP also needs b to be zero and
                // d to be set, which the first check may just have done, so within one run the
                // pause is dispatched before the stop.
                if (processLifecycleHolder.c == 0) {
                    processLifecycleHolder.d = true;
                    processLifecycleHolder.h.e(androidx.lifecycle.o_2.ON_PAUSE);
                }
                if (processLifecycleHolder.b == 0 && processLifecycleHolder.d) {
                    processLifecycleHolder.h.e(androidx.lifecycle.o_2.ON_STOP);
                    processLifecycleHolder.f = true;
                    return;
                }
                return;
            case 12:
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.target);
                return;
            case 13:
                com.applovin.exoplayer2.ui.b_2.b((com.applovin.exoplayer2.ui.b_2) this.target);
                return;
            case 14:
                MessagingServiceImpl.c((AppLovinCommunicatorMessage) this.target);
                return;
            case 15:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                return;
            case 16:
                MaxAdPlacer.c((MaxAdPlacer) this.target);
                return;
            case 17:
                ((e_2) this.target).g();
                return;
            case 18:
                SideSheetHolder sideSheetHolder = (SideSheetHolder) this.target;
                // pendingSettle is cleared before the drag state is checked and before settle may
                // be called again.
                sideSheetHolder.pendingSettle = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetHolder.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper still reports dragging, settle is called again with the
                // saved target. Otherwise the behaviour's r is called with that target only when
                // its h field equals 2.
                if (dragHelper != null && dragHelper.isDragging()) {
                    sideSheetHolder.settle(sideSheetHolder.settleTarget);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(sideSheetHolder.settleTarget);
                        return;
                    }
                    return;
                }
            case 19:
                ((ClearableEditor) this.target).setClearIconVisible(true);
                return;
            case 20:
                DropdownView dropdownView = (DropdownView) this.target;
                // The popup state is read once and written both through the setter and to
                // lastPopupShowing, so the two agree.
                boolean isPopupShowing = dropdownView.input.isPopupShowing();
                dropdownView.setPopupShowingState(isPopupShowing);
                dropdownView.lastPopupShowing = isPopupShowing;
                return;
            case 21:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 22:
                ZipArchiver zipArchiver = (ZipArchiver) this.target;
                Intrinsics.checkNotNullParameter(zipArchiver, "this$0");
                Function1 listener = zipArchiver.listener;
                if (listener != null) {
                    // Progress is capped at 100 before it reaches the listener; for example, 103
                    // is reported as 100.
                    listener.invoke(Math.min(zipArchiver.progressPercent, 100));
                    return;
                }
                return;
            case 23:
                EmojiInputFragment emojiInputFragment = (EmojiInputFragment) this.target;
                Intrinsics.checkNotNullParameter(emojiInputFragment, "this$0");
                TextFieldBinding textFieldBinding = emojiInputFragment.binding;
                // Intrinsics throws a NullPointerException if binding is null when this task runs.
                Intrinsics.checkNotNull(textFieldBinding);
                ((EditText) textFieldBinding.emojisInput).requestFocus();
                return;
            default:
                StickerPacksFragment stickerPacksFragment = (StickerPacksFragment) this.target;
                Intrinsics.checkNotNullParameter(stickerPacksFragment, "this$0");
                PackListBinding stickerPacksBinding = stickerPacksFragment.binding;
                // As in the emoji case, a null binding at run time throws before packList is
                // touched.
                Intrinsics.checkNotNull(stickerPacksBinding);
                ((RecyclerView) stickerPacksBinding.packList).requestLayout();
                return;
        }
    }
}
