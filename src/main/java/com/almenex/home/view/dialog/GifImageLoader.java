/*
 * Loads an image from a URL with Glide and hands the result to an optional callback, so callers
 * receive the decoded GlideDrawable instead of a displayed view. The context is held weakly, and
 * load does nothing when that context has been collected or DialogHelper reports its activity
 * unusable. The listener field is read only when Glide reports back, so the callback must be set
 * before the request finishes; setCallback returns this so it can be chained.
 */
package com.almenex.home.view.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;

import java.lang.ref.WeakReference;

public class GifImageLoader {

    /**
     * Weak so a pending request does not keep the activity reachable through this loader.
     */
    private WeakReference<Context> contextRef;
    private ImageView imageView;
    private GifLoadCallback listener;

    public GifImageLoader(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void load(String url) {

        if (contextRef == null || contextRef.get() == null || !DialogHelper.isActivityUsable(contextRef.get())) {
            return;
        }

        // A new ImageView is made on every call and replaces the previous one; it only serves as
        // Glide's target and is never added to a layout.
        imageView = new ImageView(contextRef.get());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // SOURCE keeps the original downloaded data in the disk cache; both listener methods
        // return false so Glide still runs its default handling of the target.
        Glide.with(contextRef.get()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        AppLogger.logDebug("GIF", "缓存成功+onResourceReady");
                        if (listener != null) {
                            listener.onResourceReady(resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    public GifImageLoader setCallback(GifLoadCallback listener) {
        this.listener = listener;
        return this;
    }

    public interface GifLoadCallback {
        void onLoadFailed();

        void onResourceReady(GlideDrawable gifDrawable);
    }

    public void clear() {
        if (imageView != null) {
            imageView = null;
        }
    }
}
