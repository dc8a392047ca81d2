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
    public void loadImage(String s, int i, int i1, ImageLoaderListener imageLoaderListener) {
        if (i <= 0 || i1 <= 0) {
            i = Target.SIZE_ORIGINAL;
            i1 = Target.SIZE_ORIGINAL;
        }

        Glide.with(context)
                .load(s)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(i, i1) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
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
    public Bitmap loadImageSync(String s, int i, int i1) {
        return null;
    }
}
