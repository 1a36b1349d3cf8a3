/*
 * Feeds a ViewPager the home slider images. For each position it creates an ImageView, starts a
 * Glide load of that item's blog_image into it, and adds the view to the container.
 */
package com.fenneno.users.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenneno.pojo.Slider;

/**
 * Pages of the home slider: one ImageView per slider item, showing its blog_image.
 */
public class HomeSliderAdapter extends PagerAdapter {
    Activity activity;
    Slider slider;

    public HomeSliderAdapter(Activity activity, Slider slider) {
        this.activity = activity;
        this.slider = slider;
    }

    @Override
    public int getCount() {
        return slider.imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is the
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The load runs asynchronously; the view is added and returned before the image arrives.
        Glide.with(activity).load(slider.imageList.get(position).blog_image).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
