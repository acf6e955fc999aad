/*
 * Implements ImageLoader on Glide. source turns a string into what Glide loads: a File for local
 * paths, the string itself when it is empty or already has a scheme, or the server URL built by
 * HTTPCaller for anything else. request builds the Glide request with an optional placeholder and
 * the size cap, and listener reports success or failure to a callback without stopping Glide from
 * showing the image. Bitmap loads and resource conversions use the application context from
 * RuntimeData instead of a view.
 */
package impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.service.ImageLoader;
import com.app.model.RuntimeData;
import util.Converter;

/**
 * ImageLoader on Glide. Server paths are taken against the server's URL; level, when above 0, is
 * the size in pixels images are scaled down to.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * When above 0, override(level) asks Glide for a level by level size; 0 or less keeps Glide's
     * own sizing.
     */
    public final int level;

    public GlideImageLoader(int level) {
        this.level = level;
    }

    public Object source(String url, boolean isLocalFile) {
        if (isLocalFile || url != null && url.startsWith("/") && new File(url).exists()) {
            return new File(url);
        }
        return url == null || url.isEmpty() || url.contains("://") ? url : HTTPCaller.Instance().url(url);
    }

    public RequestBuilder<Drawable> request(ImageView imageView, Object source, int placeholder) {
        // Glide.with(imageView) ties the request to the view's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(source);
        // 0 means no placeholder; the same drawable also stands for a failed load.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        return level > 0 ? builder.override(level) : builder;
    }

    public RequestListener<Drawable> listener(final RequestDataCallback<Boolean> cb) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                cb.dataCallback(false);
                // Returning false lets Glide still put the result on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                cb.dataCallback(true);
                return false;
            }
        };
    }

    @Override
    public void loadBitmap(String url, boolean isLocalFile, final RequestDataCallback<Bitmap> cb) {
        // Uses the application context, so the load does not follow any screen's lifecycle.
        Glide.with(RuntimeData.getInstance().getContext()).asBitmap().load(source(url, isLocalFile)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                cb.dataCallback(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load reaches the callback as null.
                cb.dataCallback(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadImage(String url, ImageView imageView, int resId, RequestDataCallback<Boolean> cb) {
        request(imageView, source(url, false), resId).listener(listener(cb)).into(imageView);
    }

    @Override
    public void loadUrl(String url, ImageView imageView) {
        // No placeholder and no callback.
        loadImage(url, imageView, 0);
    }

    @Override
    public void loadImage(String url, ImageView imageView, int resId) {
        request(imageView, source(url, false), resId).into(imageView);
    }

    /**
     * Loads the drawable resId, with placeholder shown until it is there.
     */
    @Override
    public void loadResource(int resId, ImageView imageView, int placeholder) {
        // The resource id is the model, so the size cap applies here too.
        request(imageView, resId, placeholder).into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView, int resId, boolean isLocalFile, boolean isAppend, boolean hideToolbar, RequestDataCallback<Boolean> cb) {
        // Differs from the four-argument form only in that isLocalFile is passed to source.
        request(imageView, source(url, isLocalFile), resId).listener(listener(cb)).into(imageView);
    }

    /**
     * Hands the converter an ImageView showing the drawable resId, and its bitmap.
     */
    @Override
    public void transformResource(int resId, Converter<ImageView, Bitmap> cb) {
        Context context = RuntimeData.getInstance().getContext();
        // Decodes on the calling thread, and builds a new ImageView on each call.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        cb.convert(imageView, bitmap);
    }

    @Override
    public void loadAvatar(String url, ImageView imageView) {
        // Loads like any other URL, with no placeholder.
        loadImage(url, imageView, 0);
    }
}
