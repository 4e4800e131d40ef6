// A stand-in for the Luban image compression library, not the library.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses an image off the main thread: an image over the ignoreBy size is decoded (scaled down
 * by powers of two until its long side is under MAX_SIDE) and written again as a JPEG (PNG when
 * alpha is kept and the image has it) into the target dir; a smaller one is handed back as it is.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private File mFile;
        private boolean mFocusAlpha;
        private int mIgnoreByKb = 100;
        private String mTargetDir;
        private OnRenameListener mRenameListener;
        private OnCompressListener mCompressListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        /**
         * Whether to keep the alpha channel (by writing PNG) of an image that has one.
         */
        public Builder setFocusAlpha(boolean focusAlpha) {
            mFocusAlpha = focusAlpha;
            return this;
        }

        /**
         * Images of at most this many KB are not compressed.
         */
        public Builder ignoreBy(int sizeKb) {
            mIgnoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mCompressListener = listener;
            return this;
        }

        public void launch() {
            mHandler.post(() -> {
                if (mCompressListener != null) {
                    mCompressListener.onStart();
                }
            });
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    final File result = compress();
                    mHandler.post(() -> {
                        if (mCompressListener != null) {
                            mCompressListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(() -> {
                        if (mCompressListener != null) {
                            mCompressListener.onError(e);
                        }
                    });
                }
            });
        }

        private File compress() throws IOException {
            if (mFile == null || !mFile.isFile()) {
                throw new IOException("no image file: " + mFile);
            }
            if (mFile.length() <= mIgnoreByKb * 1024L) {
                return mFile;
            }
            String path = mFile.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not a readable image: " + path);
            }
            boolean png = mFocusAlpha && bitmap.hasAlpha();
            String name = mRenameListener != null ? mRenameListener.rename(path) : null;
            if (name == null || name.isEmpty()) {
                name = System.currentTimeMillis() + (png ? ".png" : ".jpg");
            }
            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make dir " + dir);
            }
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("cannot write " + target);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
