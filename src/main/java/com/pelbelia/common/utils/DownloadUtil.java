/*
 * Downloads a URL over HttpURLConnection on a shared cached thread pool, writing either to a
 * content Uri or to a file in a directory. Each download overload wraps its destination in a Sink
 * and passes it to start. start opens the Sink only after an HTTP 200 reply, copies the body in 8
 * KB chunks, and posts progress, success or error to the main thread. onSuccess receives the same
 * Uri or File the caller chose.
 */
package com.pelbelia.common.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.http.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载文件到本地目录，或写入媒体库给出的 Uri
 */
public class DownloadUtil {

    /**
     * Shared by all instances; a cached pool gives each concurrent download its own thread.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Every callback method is posted through this handler, so callers receive them on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens the destination stream only when it is needed, so nothing is created or truncated when
     * the request fails before the body is read.
     */
    interface Sink {
        OutputStream open() throws Exception;
    }

    public void download(String tag, final Uri uri, String url, final DownloadCallback<Uri> callback) {
        start(url, new Sink() {
            @Override
            public OutputStream open() throws Exception {
                return CommonAppContext.getInstance().getContentResolver().openOutputStream(uri);
            }
        }, uri, callback);
    }

    public void download(String tag, String filePath, String fileName, String url, final DownloadCallback<File> callback) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            // The directory is created before the task starts, while the file itself is opened
            // later by the Sink.
            dir.mkdirs();
        }
        final File file = new File(dir, fileName);
        start(url, new Sink() {
            @Override
            public OutputStream open() throws Exception {
                return new FileOutputStream(file);
            }
        }, file, callback);
    }

    private <T> void start(final String url, final Sink sink, final T result, final DownloadCallback<T> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an exception, which the catch below turns
                    // into onError.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // A length of -1 (unknown) or 0 turns off progress reports, but the copy
                    // itself still runs.
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = sink.open()) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // The value is the percent of bytes written: 50,000 of 200,000
                                // bytes gives 25. Progress is posted after every chunk, so the
                                // same value can arrive more than once.
                                final int progress = (int) (done * 100 / total);
                                sMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // This is posted on the same handler after all progress posts, so onSuccess
                    // comes after the last onProgress and only after both streams are closed.
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Network, HTTP status, open and write failures all reach onError with the
                    // original exception.
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } finally {
                    // The connection is closed on failure too. conn stays null only when the URL
                    // could not be opened.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
