/*
 * Configures a ServiceClient to bind the app set service: the start action, the descriptor it
 * checks, the minimum version it requires and the features it reports. createServiceInterface
 * turns the bound IBinder into the interface used for calls.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionFailureListener;
import api.ConnectionListener;
import features.ServiceFeature;
import remote.ServiceClient;
import shared.TextFieldBinding;

import com.google.android.gms.appset.zze;

public final class BaseFragment extends ServiceClient {
    @Override
    public final int getMinApkVersion() {
        // CanvasSelectionState passes the same value to its availability check.
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives null; a PackAdapter already registered in this process under the
        // descriptor is returned directly, and any other binder is wrapped in a new PackAdapter.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof PackAdapter) {
            return (PackAdapter) queryLocalInterface;
        }
        return new PackAdapter(iBinder);
    }

    @Override
    public final ServiceFeature[] getApiFeatures() {
        return zze.zzb;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean supportsFeatureLookup() {
        return true;
    }

    @Override
    public final boolean supportsTelemetry() {
        return true;
    }

    public BaseFragment(Context context, Looper looper, int i, TextFieldBinding textFieldBinding, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        super(context, looper, i, textFieldBinding, connectionListener, failureListener);
    }
}
