/*
 * Retrofit declarations for multipart POST uploads. Each takes the request URL per call through
 * @Url and caller-supplied headers through @HeaderMap. The three methods differ only in their
 * fixed parts: one part, two parts, or one part plus a part named isBackCamera. Any further named
 * parts go in the PartMap, keyed by part name. Each returns an unstarted Call for the raw response
 * body.
 */
package co.belrabex.hypersnapsdk.network.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadService {
    @Multipart
    @POST
    Call<ResponseBody> uploadFiles(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part body,
            @PartMap Map<String, RequestBody> files);

    @Multipart
    @POST
    Call<ResponseBody> uploadFilesWithParts(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part body,
            @Part MultipartBody.Part body2,
            @PartMap Map<String, RequestBody> files);

    @Multipart
    @POST
    Call<ResponseBody> uploadFilesWithFlag(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part body,
            @PartMap Map<String, RequestBody> files,
            @Part("isBackCamera") RequestBody isBackCamera);

}
