/*
 * Opens PartyDetailActivity for a tapped party row, passing the party id from the view's tag as
 * "pid" and the row's PartyBean as "partyBean".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.bean.PartyBean;

class PartyItemClickListener implements View.OnClickListener {
    final PartyListAdapter2 adapter;
    final PartyBean bean;
    
    PartyItemClickListener(final PartyListAdapter2 adapter, PartyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // PartyListAdapter2.getView sets this tag to item.activityId; a null tag would throw
        // NullPointerException when unboxed.
        int id = (Integer) v.getTag();
        Intent intent = new Intent(adapter.activity, PartyDetailActivity.class);
        intent.putExtra("pid", id);
        intent.putExtra("partyBean", bean);
        adapter.activity.startActivity(intent);
    }
}
