package com.zalbero.hailuo.release;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbero.hailuo.R;

import java.io.File;
import java.util.List;

/**
 * 多选图片网格：已选中（路径在 selected 中）的图片显示勾选标记，点击回调 OnItemClickListener。
 * selected 为 null 时不显示标记（单选网格 PmageGridAdapter）。
 */
public class ImageGridAdapter extends BaseAdapter {
    private final List<ImageItem> dataList;
    private final List<String> selected;
    private OnItemClickListener listener;

    public ImageGridAdapter(List<ImageItem> dataList, List<String> selected) {
        this.dataList = dataList;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SquareCell cell = convertView instanceof SquareCell ? (SquareCell) convertView : new SquareCell(parent.getContext(), selected != null);
        ImageItem item = dataList.get(position);
        cell.load(item.imagePath);
        if (selected != null) {
            cell.mark.setVisibility(selected.contains(item.imagePath) ? View.VISIBLE : View.GONE);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return cell;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * A square picture cell for the picture grids, with an optional selected mark in the top right
     * corner.
     */
    static class SquareCell extends FrameLayout {
        final ImageView image;
        final TextView mark;

        SquareCell(Context context, boolean withMark) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (withMark) {
                mark = new TextView(context);
                mark.setText("\u2713");
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mark.setGravity(Gravity.CENTER);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(0xFF44B549);
                mark.setBackgroundDrawable(bg);
                int size = (int) (22 * density);
                LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                lp.topMargin = lp.rightMargin = (int) (4 * density);
                addView(mark, lp);
                mark.setVisibility(GONE);
            } else {
                mark = null;
            }
        }

        void load(String path) {
            Glide.with(getContext()).load(new File(path)).centerCrop()
                    .placeholder(R.color.image_gray).dontAnimate().into(image);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows the column width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
