/*
 * Queues file downloads on one shared Fetch instance and maps advertisement filenames to local
 * video or image folders. setupFetchInstance must run first; until then, downloadFile and
 * multitaskingDownload return false without queuing anything. Download outcomes reach callers only
 * through the FetchListener they pass in, which stays registered until fetchRemoveListener is
 * called. The folder helpers are pure path and extension checks and need no setup.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nordatro.baixue.touch_weighing.mode.DownloadParam;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.OkHttpClient;


public class FileDownloadUtil {
    /**
     * Shared by all methods and null until setupFetchInstance succeeds.
     */
    private static Fetch fetchInstance;
    /**
     * Both folders are fixed when the class loads. multitaskingDownload compares a request's
     * parent folder with the video path as an exact string.
     */
    public static final String ADVERTISEMENT_VIDEO_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + File.separator + "downloadVideo";
    public static final String ADVERTISEMENT_IMAGE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + File.separator + "downloadImage";

    /**
     * Uses double-checked locking, so only the first call with a non-null context builds the
     * instance. Later calls do nothing, even when they pass a different context.
     */
    public static void setupFetchInstance(Context context){
        if (context != null && fetchInstance == null){
            synchronized (FileDownloadUtil.class) {
                if (fetchInstance == null) {
                    // At most 3 downloads run at once, progress is reported every 500 ms, and the
                    // transfers use the OkHttp client below.
                    FetchConfiguration fetchConfig = new FetchConfiguration.Builder(context)
                            .setDownloadConcurrentLimit(3)
                            .setHttpDownloader(new OkHttpDownloader(getOkHttpClient()))
                            .setProgressReportingInterval(500)
                            .build();
                    fetchInstance = Fetch.Impl.getInstance(fetchConfig);
                }
            }
        }
    }

    /**
     * Connect, read and write each time out after 30 seconds.
     */
    private static OkHttpClient getOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * Returning true means the request was queued, not that the file was downloaded.
     */
    public static boolean downloadFile(final String url, final String filePath, FetchListener fetchListener){
        boolean resultFlag = false;
        if (fetchInstance != null && url != null && !url.isEmpty() && filePath != null && !filePath.isEmpty()){
            // filePath must contain "/"; without one, lastIndexOf returns -1 and substring(0, -1)
            // throws.
            int indexPoint = filePath.lastIndexOf("/");
            String downloadPath = filePath.substring(0, indexPoint);
            String filename = filePath.substring(indexPoint + 1);

            resultFlag = true;
            Request request = new Request(url, filePath);
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            // Both enqueue callbacks are empty, so success and failure are seen only through the
            // listener.
            fetchInstance.enqueue(request, new Func<Request>() {
                @Override
                public void call(Request request) {
                }
            }, new Func<com.tonyodev.fetch2.Error>() {
                @Override
                public void call(com.tonyodev.fetch2.Error error) {
                }
            });
            if (fetchListener != null){
                // The listener is registered on the shared instance, so it hears about every
                // download on it, not just this request.
                fetchInstance.addListener(fetchListener);
            }
        }
        return resultFlag;
    }

    /**
     * Returns false when there is no instance or the list is null or empty. Otherwise it queues
     * every request in a single enqueue call and returns true.
     */
    public static boolean multitaskingDownload(List<DownloadParam> downloadParams, FetchListener fetchListener){
        if (fetchInstance == null){
            return false;
        }
        if (downloadParams == null || downloadParams.isEmpty()){
            return false;
        }
        List<Request> requests = new ArrayList<>();
        for (int i = 0; i < downloadParams.size(); i++) {
            String downloadPath = downloadParams.get(i).getPath();
            int indexPoint = downloadPath.lastIndexOf("/");
            downloadPath = downloadPath.substring(0, indexPoint);

            Request request = new Request(downloadParams.get(i).getUrl(), downloadParams.get(i).getPath());
            // A path such as ADVERTISEMENT_VIDEO_PATH + "/a.mp4" gets HIGH priority; any other
            // folder gets NORMAL. Each path needs a "/", as in downloadFile.
            if (downloadPath != null && downloadPath.equals(ADVERTISEMENT_VIDEO_PATH)) {
                request.setPriority(Priority.HIGH);
            } else {
                request.setPriority(Priority.NORMAL);
            }
            request.setNetworkType(NetworkType.ALL);
            requests.add(request);
        }
        fetchInstance.enqueue(requests, new Func<List<Pair<Request, com.tonyodev.fetch2.Error>>>() {
            @Override
            public void call(List<Pair<Request, com.tonyodev.fetch2.Error>> requestErrorPairList) {
            }
        });
        if (fetchListener != null){
            fetchInstance.addListener(fetchListener);
        }

        return true;
    }

    public static void fetchRemoveListener(FetchListener fetchListener){
        if (fetchListener != null && fetchInstance != null){
            fetchInstance.removeListener(fetchListener);
        }
    }


    /**
     * The extension after the last dot is lowercased, so "Promo.MP4" maps to the video folder. No
     * dot, an empty name or an unlisted extension falls back to the image folder.
     */
    public static String getAdFileDir(String filename){
        String filePath = FileDownloadUtil.ADVERTISEMENT_IMAGE_PATH;

        if (!TextUtils.isEmpty(filename)){
            if (filename.contains(".")){
                int indexPoint = filename.lastIndexOf(".") + 1;
                String extension = filename.substring(indexPoint).toLowerCase();
                switch (extension){
                    case "mp4":
                    case "rmvb":
                        filePath = FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH;
                        break;
                    case "jpeg":
                    case "png":
                    case "jpg":
                        filePath = FileDownloadUtil.ADVERTISEMENT_IMAGE_PATH;
                        break;
                }
            }
        }
        return filePath;
    }

    /**
     * Looks for the file inside the folder that getAdFileDir picks for its extension.
     */
    public static boolean checkFileExistState(String filename){
        if (!TextUtils.isEmpty(filename)){
            String filePath = getAdFileDir(filename);
            filePath = filePath + File.separator + filename;
            File file = new File(filePath);
            return file.exists();
        }
        // An empty or null name is reported as existing.
        return true;
    }

    /**
     * Returns 0 for an .apk path and 1 for a .bin path, in any case, and -1 otherwise. The length
     * check rejects ".apk" (4 characters) but accepts "a.apk".
     */
    public static int isApkOrUpgradeFile(String filePath){
        if (filePath == null || filePath.length() <= 4 || !filePath.contains(".")){
            return -1;
        }
        int indexPoint = filePath.lastIndexOf(".") + 1;
        String extension = filePath.substring(indexPoint).toLowerCase();

        if (extension.equalsIgnoreCase("apk")){
            return 0;
        } else if (extension.equalsIgnoreCase("bin")){
            return 1;
        }
        return -1;
    }
}
