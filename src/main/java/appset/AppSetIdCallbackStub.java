/*
 * Receives the binder callback for an app set ID request and completes a TaskCompletionSource with
 * either the ID info or a status exception. The constructor registers this object as the local
 * IAppSetIdCallback interface; onTransact decodes transaction 1 and reports other codes as
 * unhandled unless Binder handles them.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.ResolvableException;
import api.StatusException;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    public final TaskCompletionSource source;

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        // Codes above 0xFFFFFF go to Binder's own handling; codes at or below it must carry this
        // interface's descriptor, or enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Transaction 1 carries the call status followed by the app set ID
        if (code == 1) {
            Parcelable.Creator<Status> statusCreator = Status.CREATOR;
            int size = ImageSize.SIZE;
            // An int of zero before a parcelable means it is absent, so each flag is read just
            // before its creator consumes the data.
            int readInt = data.readInt();
            AppSetIdInfo info = null;
            Status status = readInt == 0 ? null : statusCreator.createFromParcel(data);
            Parcelable.Creator<zzc> infoCreator = zzc.CREATOR;
            zzc parcelInfo = data.readInt() == 0 ? null : infoCreator.createFromParcel(data);
            if (parcelInfo != null) {
                info = new AppSetIdInfo(parcelInfo.zzb(), parcelInfo.zza());
            }
            // A b of zero or less completes the task with info, which is null when no info was
            // sent; otherwise the task fails, with a ResolvableException when d is set.
            boolean success = status.b <= 0;
            TaskCompletionSource source = this.source;
            if (success) {
                source.setResult(info);
            } else {
                source.setException(status.d != null ? new ResolvableException(status) : new StatusException(status));
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public AppSetIdCallbackStub(TaskCompletionSource taskCompletionSource) {
        super();
        this.source = taskCompletionSource;
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
