package com.zalbero.hailuo.release;

import java.io.Serializable;

/**
 * 相册中的一张图片：文件路径和是否已选中。
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imagePath;
    public boolean isSelected = false;

    public String getImagePath() {
        return imagePath;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
