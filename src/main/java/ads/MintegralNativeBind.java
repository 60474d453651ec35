/*
 * Binds a native ad's views to the bid native handler. registerNativeViews copies the caller's
 * view map, drops the "3011" and "3012" entries, and passes the remaining views to the handler as
 * the registered view list. It also sets this adapter as the media listener of the first
 * MBMediaView inside the first MediaAdContainerView found, in the map's iteration order.
 * unregisterNativeView unregisters the views that NativeAdapter.clickableViews collects from the
 * root. Both calls are skipped while nativeHandler is null.
 */
package ads;

import mediation.AdSlot;
import mediation.NativePlacement;

import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.MBBidNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.NativeAdapter;

import views.MediaAdContainerView;

public final class MintegralNativeBind extends NativeAdapter {
    /**
     * Assigned outside this class; registration has no effect until it is set.
     */
    public MBBidNativeHandler nativeHandler;

    @Override
    public final void registerNativeViews(View view, HashMap hashMap) {
        View _mediaView;
        // The copy lets entries be removed without changing the caller's map.
        HashMap hashMap2 = new HashMap(hashMap);
        hashMap2.remove("3011");
        hashMap2.remove("3012");
        ArrayList arrayList = new ArrayList(hashMap2.values());
        for (int index = 0; index < arrayList.size(); ++index) {
            if (arrayList.get(index) instanceof MediaAdContainerView) {
                ViewGroup mMediaAdContainerView = (MediaAdContainerView) arrayList.get(index);
                for (int childIndex = 0; childIndex < mMediaAdContainerView.getChildCount(); ++childIndex) {
                    _mediaView = mMediaAdContainerView.getChildAt(childIndex);
                    if (_mediaView instanceof MBMediaView) {
                        ((MBMediaView) _mediaView).setOnMediaViewListener(this);
                        break;
                    }
                }
                // Only the first container is searched, even if it holds no MBMediaView.
                break;
            }
        }
        MBBidNativeHandler mBBidNativeHandler = this.nativeHandler;
        if (mBBidNativeHandler != null) {
            // The view list passed here has "3011" and "3012" removed, and adData comes from
            // NativeAdapter.
            mBBidNativeHandler.registerView(view, arrayList, this.adData);
        }
    }

    @Override
    public final void unregisterNativeView(View view) {
        MBBidNativeHandler mBBidNativeHandler = this.nativeHandler;
        if (mBBidNativeHandler != null) {
            mBBidNativeHandler.unregisterView(view, NativeAdapter.clickableViews(view), this.adData);
        }
    }

    public MintegralNativeBind(NativePlacement placement, AdSlot slot) {
        super(placement, slot);
    }
}
