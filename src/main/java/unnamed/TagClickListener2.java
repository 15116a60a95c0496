/*
 * Passes a click on a tag view to the layout's tag listener, reading the string from the view's
 * tag. If no listener is set, the click is dropped.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.component.MyTagLinearLayout;

public class TagClickListener2 implements View.OnClickListener {
	final MyTagLinearLayout layout;

	public TagClickListener2(MyTagLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if (MyTagLinearLayout.getOnTagViewClickListener(layout) != null)
			MyTagLinearLayout.getOnTagViewClickListener(layout).onTagClick(
					view, tag);
	}
}
