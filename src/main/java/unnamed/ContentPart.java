package unnamed;

/**
 * For kind 2, value holds imageId when hasImage is true, else the src.
 */
public class ContentPart {
    public int kind;//  1  href; 2  图片；3 换行；4 文本
    public String value;
    public String name;//只针对： href
    public boolean hasImage;//只针对： 图片
}
