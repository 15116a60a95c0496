/*
 * One parsed content piece: link, image, line break or text.
 */
package unnamed;

public class ContentBlock {

	public int type;
	public String text;
	public String linkName;
	public boolean isInternalImage;
	
}
