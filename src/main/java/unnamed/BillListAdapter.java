/*
 * Binds bill entries to list rows and opens the matching deal detail on tap. bindView fills four
 * text views from a BillItelInfo and stores the item on the row under R.string.view_tag_key.
 * onItemClick reads the item back from that key to get the deal id, so a row must have been bound
 * before it can be clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.BillDetailListActivity;
import com.galvalio.android.activity.recruit.DealDetailActivity;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.BillListJsonModel.BillItelInfo;

public class BillListAdapter extends AutoAdapter<BillItelInfo> {

    final BillDetailListActivity activity;

    public BillListAdapter(BillDetailListActivity activity, Context context, int itemId) {
        super(context, itemId);
        this.activity = activity;
    }

    @Override
    protected void bindView(int position, BillItelInfo item, @NonNull View view) {
        TextView itemMsg = (TextView) getAutoView(R.id.tv0, view);
        TextView moneyTV = (TextView) getAutoView(R.id.tv1, view);
        TextView moneySum = (TextView) getAutoView(R.id.tv2, view);
        TextView payDate = (TextView) getAutoView(R.id.tv3, view);

        itemMsg.setText(item.typeName);
        // Positive amounts get a leading '+'; zero and negatives are shown as they are, so 50
        // gains a '+' while -20 keeps its own sign.
        moneyTV.setText(String.valueOf(item.amount > 0 ? "+" + item.amount : item.amount));
        // Uses the same test as the text, so a zero amount takes the non-positive colour.
        if (item.amount > 0) {
            moneyTV.setTextColor(Color.parseColor("#FF5722"));
        } else {
            moneyTV.setTextColor(Color.parseColor("#228B22"));
        }
        moneySum.setText("余额：" + item.balance);
        payDate.setText(item.ctime);

        // Stored on the row so onItemClick can recover the item without a position.
        view.setTag(R.string.view_tag_key, item);
    }

    @Override
    protected void onItemClick(View view) {
        BillItelInfo info = (BillItelInfo) view.getTag(R.string.view_tag_key);
        activity.startActivity(new Intent(activity.getActivity(), DealDetailActivity.class)
                .putExtra("dealId", info.id));
    }
}
