package callbacks;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of the Renvivik server (ZazzleApi), by kind: 1 is ignored (a shared photo was removed), 2
 * gives the action the name of the photo just sent, or null when sending failed, and 4 gives it
 * whether the photo is still on the server (a Boolean).
 */
public final class UploadCallback implements Callback {
    public final Object owner;
    public final int kind;
    public final Function1 action;

    public UploadCallback(Object owner, int kind, Function1 action) {
        this.owner = owner;
        this.kind = kind;
        this.action = action;
    }

    public UploadCallback(Function1 action, int kind) {
        this(null, kind, action);
    }

    public UploadCallback(int kind) {
        this(null, kind, null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 1:
                return;
            case 2: {
                String name = null;
                Object body = response.body();
                if (response.isSuccessful() && body instanceof ResponseBody) {
                    try {
                        name = ((ResponseBody) body).string().trim();
                    } catch (IOException e) {
                        name = null;
                    }
                    if (name != null && name.isEmpty()) {
                        name = null;
                    }
                }
                action.invoke(name);
                return;
            }
            default:
                action.invoke(response.isSuccessful());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 1:
                return;
            case 2:
                action.invoke(null);
                return;
            default:
                action.invoke(false);
        }
    }
}
