// A stand-in for the Luban library's OnCompressListener, not the library.
package top.zibin.luban;

import java.io.File;

/**
 * Called on the main thread: onStart first, then onSuccess with the compressed file (or the
 * original when it was small enough) or onError.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
