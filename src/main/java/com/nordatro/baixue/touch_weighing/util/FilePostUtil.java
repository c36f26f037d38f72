/*
 * Uploads one local file as a multipart form POST with OkHttp and reports the outcome through
 * CallBack. Both public methods fall back to a default upload URL, choose a content type from the
 * filename, and add the machine number from FileUtil as a second form field. They differ on a
 * missing file: postFileWithForm returns without any callback, while postSpecifiedNameFileWithForm
 * first writes a placeholder. The call is asynchronous, so the methods return before the upload
 * finishes and the callback runs later on an OkHttp thread.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class FilePostUtil {
    /**
     * Used whenever the caller passes a null or empty URL.
     */
    private static String HOST_DEFAULT = "http://203.0.113.10/auto/m/upload";
    /**
     * Returns silently, with no callback, when filePath is empty or the file does not exist.
     */
    public static void postFileWithForm(String url, String filePath, final FilePostUtil.CallBack callBack){
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        if (TextUtils.isEmpty(url)) {
            url = HOST_DEFAULT;
        }

        File file = new File(filePath);
        if (file.exists() && !TextUtils.isEmpty(url)) {
            // Each timeout is 30 * 60 = 1800 seconds, or 30 minutes. A new client is built for
            // every upload.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30 * 60, TimeUnit.SECONDS)
                    .readTimeout(30 * 60, TimeUnit.SECONDS)
                    .writeTimeout(30 * 60, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = null;
            // getFileType returns only "file" or "image", which select text/plain or image/plain
            // respectively.
            if(getFileType(file.getName()).equals("file")){
                MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
                requestBody = RequestBody.create(mediaType, file);
            } else if (getFileType(file.getName()).equals("image")){
                MediaType mediaType = MediaType.parse("image/plain; charset=utf-8");
                requestBody = RequestBody.create(mediaType, file);
            }
            if (requestBody == null){
                return;
            }

            // The server receives the file under the field name "file" with its own name, plus a
            // machine_num field.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), requestBody)
                    .addFormDataPart("machine_num", FileUtil.getMachineNum())
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The catch handles an exception thrown by the callback itself and then
                    // reports a fixed message instead. The message from e may be null.
                    try {
                        callBack.onFailure(e.getMessage());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        callBack.onFailure("Unknown error.");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = "";
                    // Any non-2xx status closes the response and is reported as text such as "HTTP
                    // 500".
                    if (!response.isSuccessful()) {
                        response.close();
                        callBack.onFailure("HTTP " + response.code());
                        return;
                    }
                    try {
                        // Newlines are removed and the ends trimmed, so "ok\n" becomes "ok". A
                        // failure while reading the body goes to onFailure with that exception's
                        // message.
                        result = response.body().string();
                        result = result.replace("\n", "").trim();
                    } catch (Exception exception) {
                        callBack.onFailure(exception.getMessage());
                        return;
                    }
                    callBack.onSuccess(result);
                }
            });
        }
    }

    /**
     * Takes the text after the first dot, not the last, so "a.b.png" yields "b" and is treated as
     * "file". A name with no dot is treated as "file".
     */
    private static String getFileType(String fileName){
        String[] parts = fileName.toLowerCase().split("\\.");
        String postFix = parts.length > 1 ? parts[1] : "";
        switch (postFix){
            case "jpg":
            case "png":
                return "image";
            default:
                return "file";
        }
    }

    /**
     * Unlike postFileWithForm, this always sends something for a non-empty path, because a missing
     * file is first created with the text "No file.".
     */
    public static void postSpecifiedNameFileWithForm(String url, String filePath, final FilePostUtil.CallBack callBack){
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        if (TextUtils.isEmpty(url)) {
            url = HOST_DEFAULT;
        }

        File file = new File(filePath);
        // Missing file: upload a placeholder file instead
        if (!file.exists() || TextUtils.isEmpty(url)) {
            // The placeholder stays on disk at filePath after the upload. If creating it fails,
            // the error is printed and the upload is still attempted.
            try {
                file.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write("No file.".getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A new File object is made for the same path after the placeholder has been written.
            file = new File(filePath);
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30 * 60, TimeUnit.SECONDS)
                .readTimeout(30 * 60, TimeUnit.SECONDS)
                .writeTimeout(30 * 60, TimeUnit.SECONDS)
                .build();

        RequestBody requestBody = null;
        if(getFileType(file.getName()).equals("file")){
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            requestBody = RequestBody.create(mediaType, file);
        } else if (getFileType(file.getName()).equals("image")){
            MediaType mediaType = MediaType.parse("image/plain; charset=utf-8");
            requestBody = RequestBody.create(mediaType, file);
        }
        if (requestBody == null){
            return;
        }

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody)
                .addFormDataPart("machine_num", FileUtil.getMachineNum())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callBack.onFailure(e.getMessage());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    callBack.onFailure("Unknown error.");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "";
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onFailure("HTTP " + response.code());
                    return;
                }
                try {
                    result = response.body().string();
                    result = result.replace("\n", "").trim();
                } catch (Exception exception) {
                    callBack.onFailure(exception.getMessage());
                    return;
                }
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * onSuccess receives the response body with newlines stripped and the ends trimmed. onFailure
     * receives a reason text, which can be null when the underlying exception has no message.
     */
    public interface CallBack{
        void onSuccess(String result);

        void onFailure(String reason);
    }
}
