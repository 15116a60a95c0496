/*
 * Builds the search URL for a tag list, hot keys when listType is 1 or tag questions when 2, and
 * leaves everything else to SearchWendaCmd.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索问答热门关键词和一般关键字
 */
public class TagSearchRequest extends SearchWendaCmd {
	private String tagName;
	private int listType;
	
	/**
	 * listType: 1为热门问答 2为一般关键字问答
	 */
	public TagSearchRequest(Context context, String tagName, int pageIndex, int listType) {
		super(context, 100131, false);
		// pageIndex is a field inherited from SearchWendaCmd.
		this.pageIndex = pageIndex;
		this.tagName = tagName;
		this.listType = listType;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		return null;
	}
	@Override
	public String getGetUrl(Context context) {
		// tagName is appended unencoded, and any other listType gives an empty URL.
		if (listType == 1) {
			return "http://www.qa-host.example/wenda/m/hotkey/list.action?pageIndex=" + pageIndex + "&tagName=" + tagName;
		} else if (listType == 2) {
			return "http://www.qa-host.example/wenda/m/tag/list.action?type=question&tagName=" + tagName + "&pageIndex=" + pageIndex;
		} else {
			return "";
		}
	}
	
}
