/*
 * Draws the view's current image as a circle, centre-cropped to the content area inside the
 * padding. Whatever drawable is set is turned into a bitmap once and wrapped in a BitmapShader
 * whose matrix scales and centres it; onDraw then paints a single circle with that shader. Every
 * image setter, a redraw of the current drawable, and a size change all clear the cached bitmap,
 * so the next draw rebuilds the bitmap, matrix and shader together. ImageView's own drawing is
 * never called.
 */
package com.zalbero.hailuo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把当前图片（任意 Drawable，先栅格化）按 centerCrop 裁成圆形绘制。
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /** Rasterised copy of the current drawable; null means it must be rebuilt. */
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
        // Calls the superclass setter directly because the override below ignores its argument.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any requested scale type is replaced with CENTER_CROP.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = null;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = null;
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Only redraws of the displayed drawable, such as an animated or state-changing one, drop
        // the cache. Other drawables pass straight through.
        if (dr == getDrawable()) {
            mBitmap = null;
        }
        super.invalidateDrawable(dr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The matrix and shader depend on the content size, so a resize forces them to be rebuilt.
        mBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable drawable = getDrawable();
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        if (mBitmap == null) {
            // Built lazily here rather than in the setters, because only here is the content size
            // known.
            mBitmap = toBitmap(drawable, w, h);
            if (mBitmap == null) {
                // Allocation failed with out-of-memory, so nothing is drawn. The rebuild is tried
                // again on the next draw.
                return;
            }
            // The larger ratio makes the bitmap cover the whole content box. For example, a
            // 200x100 bitmap in a 100x100 box gives scale = max(0.5, 1.0) = 1.0, and the extra
            // width is cut off.
            float scale = Math.max((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            // Centres the scaled bitmap and offsets it by the padding. For the example above, the
            // x offset is paddingLeft + (100 - 200) / 2 = paddingLeft - 50.
            mMatrix.postTranslate(getPaddingLeft() + (w - mBitmap.getWidth() * scale) / 2f,
                    getPaddingTop() + (h - mBitmap.getHeight() * scale) / 2f);
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(mMatrix);
            mPaint.setShader(shader);
        }
        // The radius is half the shorter side, so in a non-square view the circle is centred and
        // the leftover strip stays empty.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, mPaint);
    }

    /**
     * Bitmap drawables give their bitmap; any other drawable is drawn at its intrinsic size, or at
     * the view's size when it has none (e.g. a ColorDrawable placeholder).
     */
    private static Bitmap toBitmap(Drawable drawable, int viewW, int viewH) {
        // The drawable's own bitmap is used as it is, with no copy drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A non-positive intrinsic size (none reported) falls back to the view's content size.
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewW;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewH;
        try {
            Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // The old bounds are saved and restored so that drawing into the bitmap does not leave
            // the drawable resized for the ImageView.
            Rect old = new Rect(drawable.getBounds());
            drawable.setBounds(0, 0, bw, bh);
            drawable.draw(c);
            drawable.setBounds(old);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
