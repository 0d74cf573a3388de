/*
 * Supplies one banner page. createView builds a centre-cropped ImageView and keeps it in the
 * field, and UpdateUI loads the given image address into that same view with Glide, so createView
 * has to run first on each holder.
 */
package com.zalbero.hailuo.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.zalbero.hailuo.R;

/**
 * 轮播图的一页：按图片地址加载网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // dontAnimate skips the transition, and the grey placeholder colour shows until the image
        // arrives.
        Glide.with(context).load(data).dontAnimate().placeholder(R.color.image_gray).into(imageView);
    }
}
