/*
 * Builds a full-screen ImageView in code and has Glide load the URL from the "thumbnail" extra
 * into it, titled by the "title" extra.
 */
package com.zalralor.devpackage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalralor.helpers.Utils;

/**
 * Shows one photo, whole, on black.
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        setContentView(photo);
        setTitle(getIntent().getStringExtra("title"));
        // fitCenter scales the whole image into the view and leaves black bars; the placeholder
        // shows until loading ends.
        Glide.with(this).load(getIntent().getStringExtra("thumbnail")).fitCenter()
                .placeholder(Utils.getPlaceholderId()).into(photo);
    }
}
