/*
 * Plain holder for an article draft's text fields, numeric settings and list of image strings.
 */
package unnamed;

import java.util.ArrayList;

public class ArticleDraft {
	public long id;

	public String title;

	public String cover;

	public String content;

	public int status;

	public int visibility;

	public int category;

	public int priority;

	public ArrayList<String> images;
}
