/*
 * Opens one screen that loads the picture whose address comes in the launching intent's "imageUrl"
 * extra into a single ImageView using Glide.
 */
package com.fenneno.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenneno.R;

/**
 * Shows the picture at extra "imageUrl" over the whole screen.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView ivImage = findViewById(R.id.iv_image);
        // Glide ties this request to the activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(ivImage);
    }
}
