package api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.HEAD;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The Renvivik image server behind RenvivikUploader (base URL .../renvivik/). Photos sent there are
 * served from .../zazzle/images/NAME, the address the product pages are given (RenvivikLambda).
 */
public interface ZazzleApi {
    /** Stores the multipart "photo"; the answer's body is the stored photo's name. */
    @Multipart
    @POST("photo")
    Call<ResponseBody> uploadPhoto(@Part MultipartBody.Part photo);

    /** Whether a photo of that name is still served (a successful answer) or must be sent again. */
    @HEAD("../zazzle/images/{name}")
    Call<Void> fetch(@Path("name") String name);

    /** Removes a photo that was sent for sharing. */
    @DELETE("photo/{name}")
    Call<Void> forPath(@Path("name") String name);
}
