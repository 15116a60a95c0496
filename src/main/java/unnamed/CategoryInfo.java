/*
 * Holds a category's id, name, url, description and sort value.
 */
package unnamed;

public class CategoryInfo {
  public long id;
  public String name;
  public String url;
  public String description;
  public int sort;

}
