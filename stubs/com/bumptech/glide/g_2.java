// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.h;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.a.b_2;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide 3's entry point under its obfuscated name (Glide.with and the request
 * builders it hands out, with their obfuscated method names): hands on to the served Glide 3.7.0.
 */
public class g_2 {

    public static Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public DrawableBuilder a(Object model) {
            return new DrawableBuilder(manager.load(model));
        }
    }

    public static class DrawableBuilder {
        private final DrawableTypeRequest<Object> request;

        DrawableBuilder(DrawableTypeRequest<Object> request) {
            this.request = request;
        }

        public BitmapBuilder l() {
            return new BitmapBuilder(request.asBitmap());
        }

        public DrawableBuilder a(DiskCacheStrategy strategy) {
            request.diskCacheStrategy(strategy);
            return this;
        }

        public DrawableBuilder b(int resourceId) {
            request.placeholder(resourceId);
            return this;
        }

        public DrawableBuilder e(int resourceId) {
            request.error(resourceId);
            return this;
        }

        public DrawableBuilder a() {
            request.dontAnimate();
            return this;
        }

        public DrawableBuilder b() {
            request.dontTransform();
            return this;
        }

        public DrawableBuilder c() {
            request.fitCenter();
            return this;
        }

        public DrawableBuilder d() {
            request.centerCrop();
            return this;
        }

        public DrawableBuilder e() {
            request.crossFade();
            return this;
        }

        public DrawableBuilder a(boolean skipMemoryCache) {
            request.skipMemoryCache(skipMemoryCache);
            return this;
        }

        public DrawableBuilder a(int width, int height) {
            request.override(width, height);
            return this;
        }

        @SuppressWarnings("unchecked")
        public DrawableBuilder a(com.bumptech.glide.load.f... transformations) {
            request.bitmapTransform((Transformation<Bitmap>[]) transformations);
            return this;
        }

        /**
         * The listeners given here never read the target, so none is handed on.
         */
        @SuppressWarnings("unchecked")
        public <T> DrawableBuilder a(final com.bumptech.glide.f.f<T, b_2> listener) {
            request.listener(new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return listener.a(e, (T) model, null, isFirstResource);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    return listener.a(new b_2(resource), (T) model, null, isFromMemoryCache, isFirstResource);
                }
            });
            return this;
        }

        public void a(ImageView view) {
            request.into(view);
        }

        public void a(final h<b_2> target) {
            request.into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    c_2<b_2> handedOn = animation == null ? null : animation::animate;
                    target.a(new b_2(resource), handedOn);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    target.a(e, errorDrawable);
                }
            });
        }
    }

    public static class BitmapBuilder {
        private final BitmapTypeRequest<Object> request;

        BitmapBuilder(BitmapTypeRequest<Object> request) {
            this.request = request;
        }

        public BitmapBuilder a(DecodeFormat format) {
            request.format(format);
            return this;
        }

        public BitmapBuilder a(DiskCacheStrategy strategy) {
            request.diskCacheStrategy(strategy);
            return this;
        }

        public BitmapBuilder a(int width, int height) {
            request.override(width, height);
            return this;
        }

        public BitmapBuilder a(boolean skipMemoryCache) {
            request.skipMemoryCache(skipMemoryCache);
            return this;
        }

        public BitmapBuilder b(int resourceId) {
            request.placeholder(resourceId);
            return this;
        }

        public BitmapBuilder a(int resourceId) {
            request.error(resourceId);
            return this;
        }

        public BitmapBuilder a() {
            request.dontAnimate();
            return this;
        }

        public BitmapBuilder c() {
            request.fitCenter();
            return this;
        }

        public BitmapBuilder d() {
            request.centerCrop();
            return this;
        }

        public BitmapBuilder a(BitmapTransformation... transformations) {
            request.transform(transformations);
            return this;
        }

        @SuppressWarnings("unchecked")
        public BitmapBuilder a(Transformation[] transformations) {
            request.transform((Transformation<Bitmap>[]) transformations);
            return this;
        }

        public void a(ImageView view) {
            request.into(view);
        }

        public void a(h<Bitmap> target) {
            request.into(target);
        }
    }
}
