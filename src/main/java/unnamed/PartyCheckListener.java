/*
 * Switches a party row's bottom area between the sign-up panel and the discussion panel when the
 * row's radio group selection changes. Choosing the apply-count button shows bottom1 and hides
 * bottom2, and choosing the talk-count button does the reverse. Any other id is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;

class PartyCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PartyListAdapter adapter;
	final View bottom1;
	final View bottom2;

	PartyCheckListener(PartyListAdapter adapter, View bottom1, View bottom2) {
		this.adapter = adapter;
		this.bottom1 = bottom1;
		this.bottom2 = bottom2;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_apply_count:
			// The visibility check makes repeated events with the same selection a no-op,
			// including those fired by setChecked while the row is being bound.
			if (bottom1.getVisibility() != View.VISIBLE) {
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_talk_count:
			if (bottom2.getVisibility() != View.VISIBLE) {
				bottom2.setVisibility(View.VISIBLE);
				bottom1.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
