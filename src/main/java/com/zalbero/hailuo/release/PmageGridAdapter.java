package com.zalbero.hailuo.release;

import java.util.List;

/**
 * 单选图片网格：ImageGridAdapter 的网格，不显示勾选标记；点击回调 OnItemClickListener。
 */
public class PmageGridAdapter extends ImageGridAdapter {

    public PmageGridAdapter(List<ImageItem> dataList) {
        super(dataList, null);
    }
}
