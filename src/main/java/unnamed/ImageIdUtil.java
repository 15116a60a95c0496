/*
 * Extracts an image's width and height, stored as base-62 digits inside a server image id. The
 * result is {width, height}, or null when the id is null or its length is not accepted.
 */
package unnamed;

/**
 * 读取服务器图片id中的宽高：第6~8位为宽，第9~11位为高，各为3位62进制数。
 * <p/>
 * id包含".jpg"或".png"时（长度为16）取前12位解析，否则id长度须为12。
 */
public class ImageIdUtil {

    /**
     * A digit's value is its index in this alphabet: 'A'–'Z' are 0–25, 'a'–'z' are 26–51 and
     * '0'–'9' are 52–61. Any other character gives -1.
     */
    private static int charToValue(char c) {
        String numbersAndLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        return numbersAndLetters.indexOf(c);
    }

    public static int[] parseImageSize(String id) {
        int[] result = null;
        String temp;
        int length;
        if (id != null) {
            // The extension may appear anywhere in the id; only the total length of 16 is checked.
            if (id.contains(".jpg") || id.contains(".png")) {
                length = id.length();
                if (length == 16) {
                    temp = id.substring(0, 12);
                    result = parseSizePair(temp.substring(6, 9), temp.substring(9));
                }
            } else {
                int i = id.length();
                if (i == 12) {
                    result = parseSizePair(id.substring(6, 9), id.substring(9));
                }
            }
        }

        return result;
    }

    private static int[] parseSizePair(String width, String height) {
        int[] size = new int[2];
        char[] temp = width.toCharArray();
        // Three digits, most significant first, where 3844 is 62². For example, "ABC" gives 0*3844
        // + 1*62 + 2 = 64.
        int value = charToValue(temp[2]) + charToValue(temp[1])*62 + charToValue(temp[0])*3844;
        size[0] = value;
        temp = height.toCharArray();
        value = charToValue(temp[2]) + charToValue(temp[1])*62 + charToValue(temp[0])*3844;
        size[1] = value;
		AppLog.verbose("ImageIdUtil", new StringBuilder("server image w :")
				.append(size[0])
				.append(" h : ")
				.append(size[1]).toString());
        return size;
    }

}
