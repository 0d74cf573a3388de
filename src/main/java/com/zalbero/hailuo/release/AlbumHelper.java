/*
 * Keeps one lazily created helper that queries the media store for image paths, newest modified
 * first, and groups them by bucket into ImageBucket lists. init must run before the first
 * getImagesBucketList because loadBuckets reads the stored context. The list is cached until a
 * refresh is requested or init receives a different application context.
 */
package com.zalbero.hailuo.release;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取图片，按相册分组。
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    private List<ImageBucket> bucketList;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /** 换了应用上下文时，上次读取的结果作废。 */
    public void init(Context context) {
        // Storing the application context instead of an activity keeps this static singleton from
        // holding a screen alive.
        Context app = context.getApplicationContext();
        if (this.context != app) {
            this.context = app;
            bucketList = null;
        }
    }

    /**
     * 相册列表，新图片在前；refresh 为 false 时返回上次读取的结果（若有）。
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || bucketList == null) {
            bucketList = loadBuckets();
        }
        return bucketList;
    }

    private List<ImageBucket> loadBuckets() {
        // A linked map keeps buckets in the order each one is first seen, so the bucket holding
        // the most recently modified image comes first.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // A row without a file path is skipped, so it adds neither a bucket nor a
                    // count.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(idIndex);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(nameIndex);
                        bucket.imageList = new ArrayList<>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    bucket.imageList.add(item);
                    // Here count grows in step with imageList, so both reflect the same number of
                    // images.
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // Returns a fresh list built from the map; a null cursor gives an empty list, not null.
        return new ArrayList<>(buckets.values());
    }
}
