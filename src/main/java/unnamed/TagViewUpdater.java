/*
 * Fills the two tag labels tv_tag0 and tv_tag1 of the fragment's view from the first two KeyValue
 * entries of tags. Each key becomes the label text, each value becomes the view's tag, and both
 * labels share one click listener. tags must hold at least two entries.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;

import java.util.ArrayList;

class TagViewUpdater implements Runnable {
    final DynamicTabFragment fragment;
    final ArrayList tags;
    final View.OnClickListener listener;

    TagViewUpdater(DynamicTabFragment fragment, ArrayList arrayList, View.OnClickListener onClickListener) {
        this.fragment = fragment;
        this.tags = arrayList;
        this.listener = onClickListener;
    }

    @Override
    public void run() {
        if (this.fragment.getView() == null) {
            // retry once the fragment's view exists
            this.fragment.handler3.postDelayed(this, 100L);
            return;
        }
        TextView tv0 = (TextView) this.fragment.getView().findViewById(R.id.tv_tag0);
        tv0.setText(((KeyValue) this.tags.get(0)).key);
        tv0.setTag(((KeyValue) this.tags.get(0)).value);
        tv0.setOnClickListener(this.listener);
        TextView tv1 = (TextView) this.fragment.getView().findViewById(R.id.tv_tag1);
        tv1.setText(((KeyValue) this.tags.get(1)).key);
        tv1.setTag(((KeyValue) this.tags.get(1)).value);
        tv1.setOnClickListener(this.listener);
    }
}
