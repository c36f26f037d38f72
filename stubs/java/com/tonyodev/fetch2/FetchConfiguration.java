package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/**
 * Stand-in for Fetch2's FetchConfiguration (com.tonyodev.fetch2): how many downloads run at once,
 * the downloader, and how often progress is reported.
 */
public class FetchConfiguration {
    final int downloadConcurrentLimit;
    final OkHttpDownloader httpDownloader;
    final long progressReportingInterval;

    private FetchConfiguration(Builder builder) {
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        httpDownloader = builder.httpDownloader;
        progressReportingInterval = builder.progressReportingInterval;
    }

    public static class Builder {
        /**
         * A setting left unset stays 0 or null in this stub, unlike Fetch2's builder, which falls
         * back to its own defaults.
         */
        private int downloadConcurrentLimit;
        private OkHttpDownloader httpDownloader;
        private long progressReportingInterval;

        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            this.downloadConcurrentLimit = downloadConcurrentLimit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        public Builder setProgressReportingInterval(long progressReportingInterval) {
            this.progressReportingInterval = progressReportingInterval;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
