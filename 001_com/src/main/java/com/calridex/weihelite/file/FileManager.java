/*
 * Uploads images and videos for server categories and saves bitmaps to the gallery, reporting each
 * as LiveData of Resource. A single upload first requests authorization from userService for a
 * category and file type. Then, on a worker thread, it posts the file with plain OkHttp to the
 * upload address and builds the file address from the reply. Multi-image uploads chain single
 * uploads one at a time through a MediatorLiveData.
 */
package com.calridex.weihelite.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.calridex.weihelite.common.ThreadManager;
import com.calridex.weihelite.microkernel.model.api.user.UploadAuthData;
import com.calridex.weihelite.microkernel.net.service.MicroUserService;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.net.HttpClientManagerUser;
import com.calridex.weihelite.utils.NetworkMicroOnlyResource;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.utils.SingleSourceLiveData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传与保存。上传先向服务器取上传授权（api/upyun/getauth），再把文件以表单
 * （policy、authorization、file）提交到授权给出的地址，返回的 url 拼上 domain 即文件地址。
 */
public class FileManager {
    /**
     * The file type and category numbers are sent unchanged to getAuth.
     */
    private static final int FILE_TYPE_IMAGE = 1;
    private static final int FILE_TYPE_VIDEO = 2;
    private static final int CATEGORY_MOMENTS = 2;
    private static final int CATEGORY_MOMENTS_BACKGROUND = 3;
    private static final int CATEGORY_PAY_PROOF = 4;
    private static final int CATEGORY_APPEAL_PROOF = 5;
    private static final int CATEGORY_DEAL_MERCHANT = 7;

    private final Context context;
    private final MicroUserService userService;
    /**
     * Used only for the direct form upload; the authorization call goes through userService
     * instead.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    public FileManager(Context context) {
        // The application context is kept, so worker threads that read files never hold the
        // caller's context.
        this.context = context.getApplicationContext();
        userService = HttpClientManagerUser.getInstance(context).getClient().createService(MicroUserService.class);
    }

    public LiveData<Resource<String>> uploadSingleImage(int categoryKey, String uri) {
        return upload(categoryKey, FILE_TYPE_IMAGE, uri, null);
    }

    public LiveData<Resource<List<String>>> uploadMultiImages(int categoryKey, List<String> uris) {
        MediatorLiveData<Resource<List<String>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // A null list becomes empty, and success with an empty list is then set before this method
        // returns.
        uploadNext(result, categoryKey, uris == null ? new ArrayList<>() : uris, new ArrayList<>());
        return result;
    }

    public LiveData<Resource<List<String>>> uploadPayProofImages(List<String> uris) {
        return uploadMultiImages(CATEGORY_PAY_PROOF, uris);
    }

    public LiveData<Resource<List<String>>> uploadAppealProofImages(List<String> uris) {
        return uploadMultiImages(CATEGORY_APPEAL_PROOF, uris);
    }

    public LiveData<Resource<String>> uploadDealMerchant(Uri uri) {
        // uri must be non-null; its string form then takes the same path as a string uri.
        return uploadSingleImage(CATEGORY_DEAL_MERCHANT, uri.toString());
    }

    public LiveData<Resource<String>> uploadMomentsBackground(String uri) {
        return uploadSingleImage(CATEGORY_MOMENTS_BACKGROUND, uri);
    }

    public LiveData<Resource<List<String>>> uploadMomentsImages(List<String> uris) {
        return uploadMultiImages(CATEGORY_MOMENTS, uris);
    }

    /**
     * progress receives only 0 at the start and then either 100 or an error; no intermediate
     * percentages are reported.
     */
    public LiveData<Resource<String>> uploadMomentsVideo(String uri, SingleSourceLiveData<Resource<Integer>> progress) {
        return upload(CATEGORY_MOMENTS, FILE_TYPE_VIDEO, uri, progress);
    }

    /** 保存图片到系统相册，成功时返回图片地址 */
    public LiveData<Resource<String>> saveBitmapToPictures(Bitmap bitmap) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        ThreadManager.getInstance().runOnWorkThread(() -> {
            // Runs off the main thread. insertImage returns the new image's content uri string, or
            // null on failure, which becomes error -1.
            String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
            result.postValue(saved != null ? Resource.success(saved) : Resource.error(-1, "保存失败", null));
        });
        return result;
    }

    private void uploadNext(MediatorLiveData<Resource<List<String>>> result, int categoryKey,
                            List<String> uris, List<String> urls) {
        // urls.size() is also the index of the next uri. With three uris, uploads run as 0, 1 and
        // 2 in order, and success is set once three urls are collected.
        if (urls.size() == uris.size()) {
            result.setValue(Resource.success(urls));
            return;
        }
        LiveData<Resource<String>> one = uploadSingleImage(categoryKey, uris.get(urls.size()));
        // A source's observer runs only while the returned LiveData has an active observer, so the
        // chain advances only while someone observes it.
        result.addSource(one, resource -> {
            if (resource.isLoading()) return;
            // The source is removed after its first final value, so any later emissions of that
            // upload are ignored.
            result.removeSource(one);
            if (resource.isSuccess()) {
                urls.add(resource.data);
                uploadNext(result, categoryKey, uris, urls);
            } else {
                // The first failure stops the chain. With three uris where the second fails, the
                // third is never started and the first url is dropped, because the error carries
                // no data.
                result.setValue(Resource.error(resource.code, resource.message, null));
            }
        });
    }

    private LiveData<Resource<String>> upload(int categoryKey, int fileType, String uri,
                                              SingleSourceLiveData<Resource<Integer>> progress) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        if (progress != null) progress.setValue(Resource.loading(0));
        LiveData<Resource<UploadAuthData>> auth = new NetworkMicroOnlyResource<UploadAuthData, MicroResult<UploadAuthData>>() {
            @Override
            protected LiveData<MicroResult<UploadAuthData>> createCall() {
                return userService.getAuth(categoryKey, fileType);
            }
        }.asLiveData();
        // As with every addSource here, no file is posted unless someone observes the returned
        // LiveData.
        result.addSource(auth, resource -> {
            if (resource.isLoading()) return;
            result.removeSource(auth);
            // An authorization failure, or a success with null data, ends here with the
            // authorization's own code and message.
            if (!resource.isSuccessDataNonNull()) {
                result.setValue(Resource.error(resource.code, resource.message, null));
                return;
            }
            UploadAuthData data = resource.data;
            // The file is read and posted on a worker thread, so results come back through
            // postValue.
            ThreadManager.getInstance().runOnWorkThread(() -> {
                try {
                    String url = postFile(data, uri);
                    if (progress != null) progress.postValue(Resource.success(100));
                    result.postValue(Resource.success(url));
                } catch (IOException e) {
                    if (progress != null) progress.postValue(Resource.error(-1, e.getMessage(), null));
                    // Every IOException, including parse errors that postFile wraps, is reported
                    // as code -1. The exception message reaches only progress.
                    result.postValue(Resource.error(-1, "上传失败", null));
                }
            });
        });
        return result;
    }

    private String postFile(UploadAuthData auth, String uri) throws IOException {
        // The whole file is read into memory before the request is built, so a video costs its
        // full size in memory.
        byte[] bytes = readAll(uri);
        // The last path segment names the file part, falling back to "file" when the uri has none.
        String name = Uri.parse(uri).getLastPathSegment();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("policy", auth.getPolicy())
                .addFormDataPart("authorization", auth.getAuthorization())
                .addFormDataPart("file", name == null ? "file" : name,
                        RequestBody.create(bytes, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(auth.getUploadUrl()).post(body).build();
        try (Response response = httpClient.newCall(request).execute()) {
            // A non-2xx status or a missing body fails with the status code in the message.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload http " + response.code());
            }
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // domain and url are concatenated as they are, with no slash added or removed.
            return auth.getDomain() + json.get("url").getAsString();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    private byte[] readAll(String uri) throws IOException {
        if (uri == null) throw new IOException("no file");
        Uri parsed = Uri.parse(uri);
        // A uri with no scheme is treated as a plain file path, while one with a scheme such as
        // content or file is opened through the ContentResolver.
        try (InputStream in = parsed.getScheme() == null
                ? new FileInputStream(new File(uri))
                : context.getContentResolver().openInputStream(parsed)) {
            // openInputStream can return null, which is turned into an IOException just like a
            // missing file.
            if (in == null) throw new IOException("cannot open " + uri);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
