package unnamed;

/**
 * 图片
 *
 */
public class ImageInfo {
	
	/** 图片ID */
	public long id;
	
	/** 图片路径 */
	public String path;
	
	/** 图片名称 */
	public String name;
	
	/** 图片大小 */
	public long size;
	
	/** 图片是否选择 */
	public boolean checked = false;

	/** 图片旋转角度 */
	public int orientation;

	/** 第几张被选中，从1开始 */
	public int selectIndex;
}
