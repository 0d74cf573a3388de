/*
 * Groups one album's name with its image list and a count that starts at zero.
 */
package com.zalbero.hailuo.release;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
