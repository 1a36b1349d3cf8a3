package com.fenneno.binding;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Picture loading for the bindings. A null or empty url clears the view, so a recycled row does
 * not keep the previous row's picture.
 */
public class CustomBindingAdapter {

    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            Glide.clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * Same as loadImage, but the picture is cropped to a circle.
     */
    @BindingAdapter("circleImageUrl")
    public static void loadCImage(final ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            Glide.clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable round =
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        round.setCircular(true);
                        view.setImageDrawable(round);
                    }
                });
    }
}
