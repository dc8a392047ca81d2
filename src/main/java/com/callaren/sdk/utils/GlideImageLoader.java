/*
 * Provides images to the qiyukf Unicorn SDK by implementing its UnicornImageLoader with Glide.
 * loadImage decodes the uri asynchronously into a Bitmap and passes the result or the failure to
 * the given listener. Synchronous loading is not supported. Only the application context is kept,
 * so the loader does not hold on to the Context passed in.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Glide加载图片
 */

public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        // If either size is not positive, both sizes fall back to the original size. For example,
        // 200 by 0 loads the full image rather than an image 200 wide.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }

        Glide.with(context)
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null listener is allowed, and the loaded bitmap is then discarded.
                        if (imageLoaderListener != null) {
                            imageLoaderListener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (imageLoaderListener != null) {
                            imageLoaderListener.onLoadFailed(e);
                        }
                    }

                });
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Always returns null, so callers must use loadImage.
        return null;
    }
}
