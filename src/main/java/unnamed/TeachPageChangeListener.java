/*
 * Keeps a radio group indicator in step with the teaching pager: selecting page n checks the radio
 * button whose id is entry n of getRadioIds.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.galvalio.android.activity.TeachUserActivity;

public class TeachPageChangeListener implements ViewPager.OnPageChangeListener {

    final TeachUserActivity activity;

    final RadioGroup        indicator;

    public TeachPageChangeListener(TeachUserActivity activity, RadioGroup indicator) {

        this.activity = activity;
        this.indicator = indicator;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // getRadioIds must hold at least one id per page, or a high position indexes past its end.
        indicator.check(TeachUserActivity.getRadioIds()[position]);

    }

}
