package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import kotlin.Pair;

import okhttp3.Response;

/**
 * Stand-in for Fetch2's Fetch (com.tonyodev.fetch2): downloads each request's url into its file
 * through the configured OkHttpClient, on background threads (at most the concurrent limit at a
 * time). Listener callbacks are posted to the main looper, so a listener added right after
 * enqueue hears the whole download.
 */
public class Fetch {
    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    /**
     * onError is never called in this stub: the request is always handed to a background thread
     * and onEnqueued runs at once, while Fetch2 can report an enqueue failure through onError.
     */
    public void enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
        submit(request);
        onEnqueued.call(request);
    }

    /** HIGH requests start before NORMAL ones; otherwise the list's order is kept. */
    public void enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func) {
        List<Request> sorted = new ArrayList<>(requests);
        sorted.sort((a, b) -> b.getPriority().compareTo(a.getPriority()));
        List<Pair<Request, Error>> result = new ArrayList<>();
        for (Request request : sorted) {
            submit(request);
            result.add(new Pair<>(request, Error.NONE));
        }
        // Every pair carries Error.NONE in this stub, while Fetch2 gives each request the error
        // its own enqueue met.
        func.call(result);
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public Set<FetchListener> getListenerSet() {
        return Collections.unmodifiableSet(listeners);
    }

    private void submit(Request request) {
        Download download = new Download(request);
        post(listener -> listener.onAdded(download));
        post(listener -> listener.onQueued(download, false));
        executor.execute(() -> download(download));
    }

    private void download(Download download) {
        download.setStatus(Status.DOWNLOADING);
        // The file always comes in one part here, with no blocks reported and a total of 1,
        // whereas Fetch2 can split a download into blocks.
        post(listener -> listener.onStarted(download, Collections.<DownloadBlock>emptyList(), 1));
        try (Response response = configuration.httpDownloader.getClient()
                .newCall(new okhttp3.Request.Builder().url(download.getUrl()).build()).execute()) {
            if (!response.isSuccessful()) {
                fail(download, Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            File file = new File(download.getFile());
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long start = System.currentTimeMillis();
            long lastReport = start;
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= configuration.progressReportingInterval) {
                        lastReport = now;
                        long bytesPerSecond = done * 1000 / Math.max(1, now - start);
                        long eta = total > 0 && bytesPerSecond > 0 ? (total - done) * 1000 / bytesPerSecond : -1;
                        post(listener -> listener.onProgress(download, eta, bytesPerSecond));
                    }
                }
            }
            download.setStatus(Status.COMPLETED);
            post(listener -> listener.onCompleted(download));
        } catch (Exception e) {
            fail(download, Error.UNKNOWN, e);
        }
    }

    private void fail(Download download, Error error, Throwable throwable) {
        download.setStatus(Status.FAILED);
        post(listener -> listener.onError(download, error, throwable));
    }

    private void post(Consumer<FetchListener> callback) {
        uiHandler.post(() -> {
            for (FetchListener listener : listeners) {
                callback.accept(listener);
            }
        });
    }
}
