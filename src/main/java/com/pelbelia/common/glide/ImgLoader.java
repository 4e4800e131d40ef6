/*
 * Static helpers that use Glide to load a URL into an ImageView, hand the loaded Drawable to a
 * callback, or clear a view's load. Each method returns silently when the context or target is
 * null, so callers need no null checks. Requests go through Glide.with(context), which binds them
 * to that context's lifecycle.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 通过 Glide 加载图片
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayDrawable(Context context, String url, final DrawableCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        // A CustomTarget keeps the Drawable out of any view. The callback receives either the
        // loaded Drawable or a failure call with no argument.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            // Left empty because this target keeps no reference to the Drawable that would need
            // dropping.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void clear(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).clear(imageView);
    }

    public interface DrawableCallback {
        void onLoadSuccess(Drawable drawable);

        void onLoadFailed();
    }
}
