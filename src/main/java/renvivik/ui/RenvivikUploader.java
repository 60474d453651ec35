package renvivik.ui;

import P4.l_2;

import Q4.f_2;

import T1.n_2;

import api.ZazzleApi;

import callbacks.UploadCallback;

import com.google.android.gms.internal.ads.f6;
import com.pellania.photostostickers.MainActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import m5.D_2;
import m5.K_2;
import m5.h_2;
import m5.j_2;
import m5.k_2;
import m5.p_2;
import m5.q_2;
import m5.s_2;
import m5.t_2;
import m5.u_2;
import m5.v_2;
import m5.w_2;

import y5.I_2;
import y5.N_2;

public final class RenvivikUploader {
    public ZazzleApi api;
    public final MainActivity activity;

    public RenvivikUploader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The client is built on the first call and reused afterwards.
     */
    public final ZazzleApi getApi() {
        if (this.api == null) {
            // client limited to the listed TLS versions and cipher suites
            k_2 baseSpec = k_2.f;
            j_2 specBuilder = new j_2(baseSpec);
            specBuilder.d(K_2.TLS_1_2, K_2.TLS_1_1, K_2.TLS_1_0);
            specBuilder.b(h_2.m, h_2.r, h_2.i, h_2.j);
            List singletonList = Collections.singletonList(new k_2(specBuilder));
            v_2 clientBuilder = new v_2();
            // The client accepts only this one connection spec. A server that offers nothing in it
            // cannot be reached.
            clientBuilder.c = n5.a_2.l(singletonList);
            w_2 client = new w_2(clientBuilder);
            I_2 platform = I_2.a;
            ArrayList converterFactories = new ArrayList();
            ArrayList callAdapterFactories = new ArrayList();
            f6 urlBuilder = new f6();
            urlBuilder.b(null, "https://www.appserver.example/renvivik/");
            q_2 baseUrl = urlBuilder.a();
            // The base URL must end in "/". Here the path ".../renvivik/" ends in an empty segment,
            // so it passes; ".../renvivik" would throw.
            if ("".equals(baseUrl.f.get(baseUrl.f.size() - 1))) {
                Executor callbackExecutor = platform.b();
                ArrayList allCallAdapters = new ArrayList(callAdapterFactories);
                allCallAdapters.addAll(platform.a(callbackExecutor));
                int size = converterFactories.size() + 1;
                // The capacity covers the built-in converter, the added converters and the
                // platform defaults.
                ArrayList allConverters = new ArrayList(platform.d() + size);
                y5.b_2 builtInConverters = new y5.b_2();
                builtInConverters.a = true;
                // This order is kept: built-in converters first, then the added ones, then the
                // platform's.
                allConverters.add(builtInConverters);
                allConverters.addAll(converterFactories);
                allConverters.addAll(platform.c());
                List unmodifiableList = Collections.unmodifiableList(allConverters);
                List unmodifiableList2 = Collections.unmodifiableList(allCallAdapters);
                n_2 retrofit = new n_2(client, baseUrl, unmodifiableList, unmodifiableList2);
                // The proxy can only implement a plain interface that extends no other interface.
                if (!ZazzleApi.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                if (ZazzleApi.class.getInterfaces().length > 0) {
                    throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
                }
                this.api = (ZazzleApi) Proxy.newProxyInstance(ZazzleApi.class.getClassLoader(), new Class[]{ZazzleApi.class}, new N_2(retrofit));
            } else {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
        }
        ZazzleApi result = this.api;
        f_2.c(result);
        return result;
    }

    /**
     * The file is always sent with the webp media type, whatever its real content.
     */
    public final void upload(String photoPath, String photoName, l_2 clickAction) {
        f_2.f(photoPath, "photoPath");
        f_2.f(photoName, "photoName");
        try {
            File file = new File(photoPath);
            // the media type stays null if it cannot be parsed
            s_2 mediaType = null;
            try {
                mediaType = s_2.a("image/webp");
            } catch (IllegalArgumentException ignored) {
            }
            D_2 body = new D_2(mediaType, file);
            // The multipart field is named "photo". A filename is added only when photoName is
            // non-null.
            StringBuilder sb = new StringBuilder("form-data; name=");
            u_2.d(sb, "photo");
            if (photoName != null) {
                sb.append("; filename=");
                u_2.d(sb, photoName);
            }
            t_2 part = t_2.a(p_2.f("Content-Disposition", sb.toString()), body);
            getApi().uploadPhoto(part).c(new UploadCallback(this, 2, clickAction));
        } catch (Exception e) {
            // Any failure while building or sending the request reports null, so callers treat
            // null as a failed upload.
            clickAction.e(null);
        }
    }
}
