/*
 * Recovers an image's pixel width and height from its id, where characters 6 to 8 hold the width
 * and 9 to 11 the height, each as three base-62 digits over the CHAR62 alphabet.
 */
package com.galvalio.android.utils;

public class ImageIdUtil {

	private static final String CHAR62 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	
	private static int c62ToInt(char c){
		return CHAR62.indexOf(c);
	}
	
	/**
	 * Ids containing ".jpg" or ".png" must be exactly 16 characters, meaning 12 plus the
	 * extension; other ids must be exactly 12. Null or any other length returns null rather than
	 * an array.
	 */
	public static int[] getWidthAndHeightFromImgId(String imageId){
		int[] ints = null;
		if(imageId != null){
			if(imageId.contains(".jpg") || imageId.contains(".png")){
				if(imageId.length() == 16){
					String id = imageId.substring(0, 12);
					ints = parseString62(id.substring(6, 9), id.substring(9));
				}
			}else{
				if(imageId.length() == 12){
					ints = parseString62(imageId.substring(6, 9), imageId.substring(9));
				}
			}
		}
		return ints;
	}
	
	private static int[] parseString62(String imgW, String imgH){
		int w = 0;
		int h = 0;
		int[] ints = new int[2];
		
		char[] c = imgW.toCharArray();
		// Most significant digit first, where A=0, B=1 and C=2. For example, "ABC" gives 0*3844 +
		// 1*62 + 2 = 64.
		w = c62ToInt(c[2]) + (c62ToInt(c[1])*62) + (c62ToInt(c[0])*62*62);
		
		c = imgH.toCharArray();
		h = c62ToInt(c[2]) + (c62ToInt(c[1])*62) + (c62ToInt(c[0])*62*62);
		
		ints[0] = w;
		ints[1] = h;
		
		LogUtil.v("ImageIdUtil", "server image w :"+w+" h : "+h);
		return ints;
	}
}
