/*
 * Finishes the teaching activity through the pager adapter; the adapter sets it only on the last
 * page's image.
 */
package unnamed;

import android.view.View;

class TeachFinishClickListener implements View.OnClickListener {

    final TeachPagerAdapter adapter;

    TeachFinishClickListener(TeachPagerAdapter adapter) {

        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {

        adapter.activity.finish();

    }

}
