/*
 * Handles taps on ad pages. It reads the page index from the tapped view's tag and looks up that
 * ad in the fragment's mDatas. It opens the ad's jumpUrl as a link when one is set. Otherwise it
 * reports the click through the fragment's service and opens a detail screen or a web page, chosen
 * by jumpType and targetIdType.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.bean.ADBean;
import com.galvalio.android.procotol.HttpReportAdClick;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

class AdClickListener implements View.OnClickListener {

    final Tab0DTFragment$ADAdapter adapter;

    AdClickListener(Tab0DTFragment$ADAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position the ad pager adapter stores on each page view in
        // instantiateItem, so it indexes the same mDatas list.
        Integer position = (Integer) v.getTag();
        ADBean adBean = adapter.fragment.mDatas.get(position);
        // A non-empty jumpUrl wins over jumpType, and in that branch no click report is sent.
        if (!CommonUtil.isEmpty(adBean.jumpUrl)) {
            LogUtil.i(adapter.fragment.TAG,
                    "######## ad url : " + adBean.jumpUrl);
            AndroidUtil.goByLink(adapter.fragment.getActivity(),
                    adBean.jumpUrl);
        } else {
            LogUtil.w(adapter.fragment.TAG, "######## ad url is null !!");
            // jumpType 1 opens an in-app screen for targetId, 2 opens a web page, and any other
            // value is only logged.
            if (adBean.jumpType == 1) {
                // For example, jumpType 1 and targetId 42 give "jump:1,target_id:42".
                String params = "jump:" + adBean.jumpType + ",target_id:"
                        + adBean.targetId;
                adapter.fragment.sendMsgToService(new HttpReportAdClick(adapter.fragment.getActivity(), params));
                // The screen and extra key depend on targetIdType: 2 gives QuestionDetailActivity
                // with "qid", 1 gives PartyDetailActivity with "pid", and 3 gives
                // ShareDetailActivity with "baguaId".
                if (adBean.targetIdType == 2) {
                    // 提问
                    Intent intent = new Intent(adapter.fragment.getActivity(),
                            QuestionDetailActivity.class);
                    intent.putExtra("qid", adBean.targetId);
                    adapter.fragment.startActivity(intent);
                } else if (adBean.targetIdType == 1) {
                    Intent intent = new Intent(adapter.fragment.getActivity(),
                            PartyDetailActivity.class);
                    intent.putExtra("pid", adBean.targetId);
                    adapter.fragment.startActivity(intent);
                } else if (adBean.targetIdType == 3) {
                    // 八卦
                    Intent intent = new Intent(adapter.fragment.getActivity(),
                            ShareDetailActivity.class);
                    intent.putExtra("baguaId", adBean.targetId);
                    adapter.fragment.startActivity(intent);
                } else {
                    LogUtil.e(adapter.fragment.TAG, "unknow tId type");
                }
            } else if (adBean.jumpType == 2) {
                // This branch is only reached when jumpUrl failed the emptiness check, so the
                // report and the "url" extra both carry that same value.
                adapter.fragment.sendMsgToService(new HttpReportAdClick(adapter.fragment.getActivity(), adBean.jumpUrl));
                Intent intent = new Intent(adapter.fragment.getActivity(),
                        WebPageActivity.class);
                intent.putExtra("url", adBean.jumpUrl);
                adapter.fragment.startActivity(intent);
            } else {
                LogUtil.e(adapter.fragment.TAG, "unknow jump type");
            }

        }

    }
}
