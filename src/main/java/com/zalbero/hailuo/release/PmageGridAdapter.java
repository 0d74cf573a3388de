package com.zalbero.hailuo.release;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单选图片网格：点击回调 OnItemClickListener。
 */
public class PmageGridAdapter extends BaseAdapter {
    private final List<ImageItem> dataList;
    private OnItemClickListener listener;

    public PmageGridAdapter(List<ImageItem> dataList) {
        this.dataList = dataList;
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
        ImageGridAdapter.SquareCell cell = convertView instanceof ImageGridAdapter.SquareCell
                ? (ImageGridAdapter.SquareCell) convertView
                : new ImageGridAdapter.SquareCell(parent.getContext(), false);
        cell.load(dataList.get(position).imagePath);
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
}
