/*
 * Orders UserInfoBean objects by the first character of getFirstLetter, so the sorted friend list
 * keeps rows with the same letter together.
 */
package unnamed;

import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.Comparator;

public class FirstLetterComparator implements Comparator {

	final ListUserInfoActivity activity;
	
	public FirstLetterComparator(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	public int compareByFirstLetter(UserInfoBean info1, UserInfoBean info2) {
		//将大的排在后面
		int rst = 0;
		char[] pys1 = info1.getFirstLetter().toCharArray();
		char[] pys2 = info2.getFirstLetter().toCharArray();
		// Only index 0 is compared, so "Ab" and "Ac" tie at 0, while "B" against "A" gives 1; both
		// letter strings must be non-empty or this access throws.
		if(pys1[0] > pys2[0]) {
			rst = 1;
		}else if(pys2[0] > pys1[0]) {
			rst = -1;
		}
    	return rst;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByFirstLetter((UserInfoBean)o1, (UserInfoBean)o2);
	}

}
