package unnamed;

import java.util.ArrayList;

/**
 * 一个包含相册信息的类
 */
public class PhotoBucket {
    public String name;//相册名称
    public int count = 0;//相册图片数量
    public int selectedCount = 0;//相册已勾选数量
    public long bucketId;//相册id
    /**
     * Needs at least one image, because the grid reads photos.get(0) as the bucket's cover.
     */
    public ArrayList<ImageInfo> photos = new ArrayList<ImageInfo>();//相册中图片的详细信息
}
