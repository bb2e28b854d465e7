/*
 * Loads the picture at url into the given ImageView through Glide, with the request bound to the
 * given context.
 */
package com.valnotro.shoppingguide.util.picload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public class PicLoadHelper {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
