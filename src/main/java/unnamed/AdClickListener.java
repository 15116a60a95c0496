/*
 * Opens the target of a tapped banner ad. The tapped view's Integer tag holds the page position
 * set by BannerPagerAdapter.instantiateItem, and it picks the ChatItemInfo in the fragment's
 * adItems. A non-empty content is passed to AndroidUtil.goByLink2 as a link. Otherwise startTime
 * selects the kind of jump, an AdIndexRequest reports the click through the fragment, and an
 * activity is started for the target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.WebPageActivity;
import com.galvalio.android.utils.AndroidUtil;

class AdClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    AdClickListener(BannerPagerAdapter bannerAdapter) {
        this.adapter = bannerAdapter;
    }

    @Override
    public void onClick(View view) {
        // Requires the Integer position tag; a view without it gives a null here, which throws on
        // intValue below.
        Integer tag = (Integer) view.getTag();
        ChatItemInfo adInfo = (ChatItemInfo) adapter.fragment.adItems.get(tag.intValue());
        if (!StringUtil.isEmpty(adInfo.content)) {
            Logger.warn(this.adapter.fragment.tag, "######## ad url : " + adInfo.content);
            AndroidUtil.goByLink2((Context) this.adapter.fragment.getActivity(), adInfo.content);
        } else {
            String urlStatistic;
            Logger.debug(this.adapter.fragment.tag, "######## ad url is null !!");
            // startTime 1 is an in-app jump: endTime holds the target kind and type holds the
            // target id that is passed as the extra.
            if (adInfo.startTime == 1) {
                // With startTime 1 and type 42 the reported string is "jump:1,target_id:42".
                urlStatistic = "jump:" + adInfo.startTime + ",target_id:" + adInfo.type;
                this.adapter.fragment.sendServiceRequest(new AdIndexRequest(this.adapter.fragment.getActivity(), urlStatistic));
                // endTime 2 opens a question, 1 a party and 3 a share; any other value only logs,
                // after the click has already been reported.
                if (adInfo.endTime == 2) {
                    Intent intent = new Intent(this.adapter.fragment.getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("qid", adInfo.type);
                    this.adapter.fragment.startActivity(intent);
                } else if (adInfo.endTime == 1) {
                    Intent intent = new Intent(this.adapter.fragment.getActivity(), PartyDetailActivity.class);
                    intent.putExtra("pid", adInfo.type);
                    this.adapter.fragment.startActivity(intent);
                } else if (adInfo.endTime == 3) {
                    Intent intent = new Intent(this.adapter.fragment.getActivity(), ShareDetailActivity.class);
                    intent.putExtra("baguaId", adInfo.type);
                    this.adapter.fragment.startActivity(intent);
                } else {
                    Logger.error(this.adapter.fragment.tag, "unknow tId type");
                }
            } else if (adInfo.startTime == 2) {
                this.adapter.fragment.sendServiceRequest(new AdIndexRequest(this.adapter.fragment.getActivity(), adInfo.content));
                Intent intent = new Intent(this.adapter.fragment.getActivity(), WebPageActivity.class);
                intent.putExtra("url", adInfo.content);
                this.adapter.fragment.startActivity(intent);
            } else {
                Logger.error(this.adapter.fragment.tag, "unknow jump type");
            }
        }
    }
}
