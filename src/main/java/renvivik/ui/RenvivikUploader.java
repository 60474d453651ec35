/*
 * Uploads a local image as a multipart form part through a Retrofit ZazzleApi, reporting back
 * through a caller-supplied callback. getApi builds the service lazily on first use. It uses an
 * OkHttp client limited to one connection spec and a fixed base URL, then caches the proxy in api
 * so later calls reuse it. upload wraps the file as a webp body under the form field "photo" and
 * enqueues the call with an UploadCallback. It gives the callback null if any step before
 * enqueueing throws.
 */
package renvivik.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import api.ZazzleApi;

import callbacks.UploadCallback;

import com.pellania.photostostickers.MainActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

public final class RenvivikUploader {
    /**
     * This stays null until the first call to getApi.
     */
    public ZazzleApi api;
    public final MainActivity activity;

    public RenvivikUploader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final ZazzleApi getApi() {
        if (this.api == null) {
            // client limited to the listed TLS versions and cipher suites
            ConnectionSpec baseSpec = ConnectionSpec.MODERN_TLS;
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(baseSpec);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA);
            // As the only spec in the list, it governs every connection this client makes.
            List singletonList = Collections.singletonList(specBuilder.build());
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectionSpecs(singletonList);
            OkHttpClient client = clientBuilder.build();
            HttpUrl baseUrl = HttpUrl.get("https://www.appserver.example/renvivik/");
            // The base URL must end in "/". Here the path ".../renvivik/" ends in an empty segment,
            // so it passes; ".../renvivik" would throw.
            if ("".equals(baseUrl.pathSegments().get(baseUrl.pathSegments().size() - 1))) {
                Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl).build();
                // ZazzleApi must be an interface with no superinterfaces, or getApi throws before
                // any proxy is created.
                if (!ZazzleApi.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                if (ZazzleApi.class.getInterfaces().length > 0) {
                    throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
                }
                this.api = retrofit.create(ZazzleApi.class);
            } else {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
        }
        ZazzleApi result = this.api;
        // Both paths above either set api or throw, so this check holds whenever control gets
        // here.
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final void upload(String photoPath, String photoName, Function1 clickAction) {
        Intrinsics.checkNotNullParameter(photoPath, "photoPath");
        Intrinsics.checkNotNullParameter(photoName, "photoName");
        try {
            File file = new File(photoPath);
            // the media type stays null if it cannot be parsed
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/webp");
            } catch (IllegalArgumentException ignored) {
            }
            // The body refers to the file and reads it when the request is written. A missing file
            // therefore surfaces through the enqueued call, not through the catch below.
            RequestBody body = RequestBody.create(mediaType, file);
            // The server sees the file under the field name "photo", with photoName as its
            // filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("photo", photoName, body);
            // enqueue runs the request asynchronously, and UploadCallback with code 2 takes the
            // outcome and clickAction.
            getApi().uploadPhoto(part).enqueue(new UploadCallback(this, 2, clickAction));
        } catch (Exception e) {
            // Any failure while building the request, including an IllegalArgumentException from
            // getApi, reaches the caller as a null result.
            clickAction.invoke(null);
        }
    }
}
