/*
 * Exposes app set ID lookup as a Task. When the availability check passes, it runs one remote call
 * through the ApiClient machinery; otherwise it returns a task that has already failed.
 */
package appset;

import app.codec.CompatHelper;

import android.content.Context;

import api.ApiClient;
import api.ApiOptions;
import api.ApiSettings;
import api.StatusException;
import calls.SideSheetHolder;
import factories.ClientFactory;
import features.AvailabilityChecker;
import features.ServiceFeature;
import keys.ClientKey;
import registry.ApiDescriptor;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.zze;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CanvasSelectionState extends ApiClient implements AppSetIdClient {
    public static final ApiDescriptor API;
    public final Context context;
    public final AvailabilityChecker availability;

    static {
        // Built once when the class loads under the name AppSet.API, with its client key and
        // factory; every instance shares this descriptor.
        ClientKey clientKey = new ClientKey(16);
        ClientFactory clientFactory = new ClientFactory(4);
        API = new ApiDescriptor("AppSet.API", clientFactory, clientKey);
    }

    public CanvasSelectionState(Context context, AvailabilityChecker availability) {
        super(context, API, ApiOptions.NONE, ApiSettings.DEFAULT);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // Only a zero result from the check runs the remote call; any other result yields a task
        // already failed with a StatusException around Status(17).
        if (this.availability.checkAvailability(212800000, this.context) == 0) {
            SideSheetHolder builder = new SideSheetHolder();
            builder.features = new ServiceFeature[]{zze.zza};
            builder.remoteCall = new CompatHelper(this);
            builder.autoResolve = false;
            builder.featureId = 27601;
            return execute(0, builder.build());
        }
        return Tasks.forException(new StatusException(new Status(17, null, null, null)));
    }
}
