// A stand-in for the Luban library's OnRenameListener, not the library.
package top.zibin.luban;

public interface OnRenameListener {
    /**
     * Returns the file name for the compressed copy of the image at filePath.
     */
    String rename(String filePath);
}
