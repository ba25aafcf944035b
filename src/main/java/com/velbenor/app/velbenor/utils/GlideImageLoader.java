/*
 * Banner image loader that uses Glide to load each path into the given ImageView, with optional
 * center-cropping and rounded corners. The no-argument constructor turns corners off, and the
 * boolean constructor sets them as passed.
 */
package com.velbenor.app.velbenor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
  boolean corner =false;
    public GlideImageLoader() {

            corner =false;

    }

    public GlideImageLoader(boolean cornerable) {

        corner =cornerable;

    }


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        if (corner){
            // The crop runs before the rounding, so the corners are cut from the cropped image. 24
            // is the corner radius in pixels.
            Glide.with(context).load(path).transform(new MultiTransformation(
                    new CenterCrop(),
                    new RoundedCorners(24)
            )).into(imageView);

        }else {
            Glide.with(context).load(path).into(imageView);

        }
    }
}
