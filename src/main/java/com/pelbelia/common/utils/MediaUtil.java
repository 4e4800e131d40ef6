/*
 * Gets an image as a local File, either from the camera or from the gallery, both through
 * ActivityResultUtil. The camera path writes into a file made in advance and exposed through
 * FileProvider. The gallery path copies the picked content Uri into the cache directory. Each path
 * ends in onSuccess with the file or in onFailure.
 */
package com.pelbelia.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照和从相册选图，结果都是本地文件
 */
public class MediaUtil {

    public static void getImageByCamera(final FragmentActivity activity, final ImageResultCallback callback) {
        // Each call makes a new name in the app's external pictures directory, and the camera
        // writes straight into that file.
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), StringUtil.generateFileName() + ".jpg");
        // The authority is the package name plus .fileprovider and has to match the FileProvider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        callback.beforeCamera();
        ActivityResultUtil.startActivityForResult(activity, intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // Success is judged from the file, not from the result Intent. A missing or empty
                // file counts as failure even with RESULT_OK.
                if (file.exists() && file.length() > 0) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public static void getImageByAlumb(final FragmentActivity activity, boolean crop, final ImageResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ActivityResultUtil.startActivityForResult(activity, intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // A missing Intent, a missing Uri in it, or a failed copy all count as failure.
                Uri uri = data == null ? null : data.getData();
                File file = uri == null ? null : copyToCache(activity, uri);
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private static File copyToCache(FragmentActivity activity, Uri uri) {
        // The copy is always named .jpg with a fresh generated name, whatever type was picked.
        File file = new File(activity.getCacheDir(), StringUtil.generateFileName() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null. That case and any exception both give null, which
            // the caller treats as failure.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
