/*
 * Displays images through Universal Image Loader with one shared set of options and a listener
 * that fades an image in only the first time its URI finishes loading. Options and listener are
 * static, so every call shares them.
 */
package com.zenralix.lazycat.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenralix.lazycat.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderTopadUtil {

    /**
     * Memory cache only, so images load again after eviction or a process restart; RGB_565 uses 2
     * bytes per pixel against 4 for ARGB_8888 and drops transparency.
     */
    private static DisplayImageOptions options;

    static{
        //config the display options
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.topad_no_pic)			//when in download
                .showImageForEmptyUri(R.drawable.topad_no_pic)	//when no image
                .showImageOnFail(R.drawable.topad_no_pic)		//when fail to download
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static SimpleImageLoadingListener imageListener = new SimpleImageLoadingListener(){
        // Grows by one entry per distinct URI and is never cleared, so a repeat load of the same
        // URI shows without fading.
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    };

    public static void display(String uri, ImageView iv){
        ImageLoader.getInstance().displayImage(uri, iv, options, imageListener);
    }
}
