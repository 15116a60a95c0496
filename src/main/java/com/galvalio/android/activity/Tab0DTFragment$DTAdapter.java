/*
 * Builds one feed row per entry of the fragment's datas list, picking one of two row layouts and
 * filling it by the entry's contentType. getCount reports a size copied from datas at construction
 * and refreshed only in notifyDataSetChanged, so any change to datas must be followed by that call
 * before the list asks for rows again. Each inflated row carries an Integer tag, 1 or 2, naming
 * its layout, and a recycled row is reused only when its tag matches the layout the entry needs.
 * Every bind reads datas, praiseList and resources from the fragment and attaches new click
 * listeners that hold the bound entry.
 */
package com.galvalio.android.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.procotol.GetDTListCMD;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DateFormat;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

class Tab0DTFragment$DTAdapter extends MyBaseAdapter
{
  /**
   * Enclosing fragment; the source of datas, praiseList, TAG, dip10, the layout inflater and
   * resources for every bind.
   */
  final Tab0DTFragment this$0;
  /** The same fragment, under the name the row click listeners read. */
  final Tab0DTFragment fragment;
  /**
   * Snapshot of datas.size(), not the live size; getCount returns only this value.
   */
  private int size;

  public Tab0DTFragment$DTAdapter(Tab0DTFragment fragment)
  {
    this.this$0 = fragment;
    this.fragment = fragment;
    // The constructor needs fragment.datas to be non-null, because size() is called on it here.
    size = fragment.datas.size();
  }

  public int getCount()
  {
    // If datas shrinks without notifyDataSetChanged, the list still asks for the old count, and
    // positions past the end reach the catch branch in getView.
    return this.size;
  }
  
  public View getView(int position,View convertView,ViewGroup parent){
    GetDTListCMD.MyObject o;
    View view=null;
    
    // Any failure while fetching or casting the entry (for example a stale index, or an element
    // that is not a MyObject) is logged. A recycled view is then returned unchanged, otherwise a
    // blank tag-1 row, so the list never gets null.
    try{
      o = (GetDTListCMD.MyObject)this.this$0.datas.get(position);
    }catch(Exception e){
      LogUtil.e(this.this$0.TAG,"getView", e);
      if(convertView == null){
        convertView = this.this$0.getLayoutInflater(null).inflate(2130903183, parent, false);
        convertView.setTag(Integer.valueOf(1));
      }
      return convertView;
    }
    // Layout choice: contentType 7 with oriShareId 0 gets the tag-1 layout; every other entry,
    // including type 7 with a non-zero oriShareId, gets the tag-2 layout. Type 7 entries are cast
    // to ShareData here, so they must be of that class.
    if(convertView==null){
      if(o.contentType==7){
        if(((GetDTListCMD.ShareData)o).oriShareId==0){
          view = this.this$0.getLayoutInflater(null).inflate(2130903183, parent, false);
          view.setTag(Integer.valueOf(1));
        }else{
          view = this.this$0.getLayoutInflater(null).inflate(2130903181, parent, false);
          view.setTag(Integer.valueOf(2));
        }
      }else{
        view = this.this$0.getLayoutInflater(null).inflate(2130903181, parent, false);
        view.setTag(Integer.valueOf(2));
      }
    }else{
      // Expects every recycled row to carry the Integer tag set by this adapter; a new view is
      // inflated only when that tag differs from the layout this entry needs, and a matching row
      // is rebound in place.
      Integer tag=(Integer)convertView.getTag();
      if(o.contentType==7){
        if(((GetDTListCMD.ShareData)o).oriShareId==0){
          if(tag.intValue()!=1){
            view = this.this$0.getLayoutInflater(null).inflate(2130903183, parent, false);
            view.setTag(Integer.valueOf(1));
          }
        }else{
          if(tag.intValue()!=2){
            view = this.this$0.getLayoutInflater(null).inflate(2130903181, parent, false);
            view.setTag(Integer.valueOf(2));
          }
        }
      }else{
        if(tag.intValue()!=2){
          view = this.this$0.getLayoutInflater(null).inflate(2130903181, parent, false);
          view.setTag(Integer.valueOf(2));
        }
      }
    }
    // view is non-null only when a new row was inflated above; otherwise the matching recycled row
    // is reused.
    convertView = view == null ? convertView : view;
    //转发分享
    if(o.contentType==7){
      GetDTListCMD.ShareData shareData = (GetDTListCMD.ShareData)o;
      // Only a positive oriShareId takes the forwarded-share binding on the tag-2 layout.
      if(shareData.oriShareId>0){
      final View btv = convertView.findViewById(2131296849);//body
      final View footl = convertView.findViewById(2131296854);//主体和评论点赞之间的底部虚线，需要根据条件进行setVisibility
      //获得主体内容中的所有控件
      btv.setPadding(0, 0, 0, 0);
      
      ImageView userImg = (ImageView)convertView.findViewById(2131296473);
      TextView userName = (TextView)convertView.findViewById(2131296647);
      TextView fromInfo = (TextView)convertView.findViewById(2131296850);
      TextView dateView = (TextView)convertView.findViewById(2131296402);
      
      TextView titleTv = (TextView)convertView.findViewById(2131296851);
      
      TextView contentTv = (TextView)convertView.findViewById(2131296852);
      //分享内容需要隐藏的控件
      LinearLayout specialLayout = (LinearLayout)convertView.findViewById(2131296858);
      
      //被分享的动态相关的控件
      ImageView groupImg = (ImageView)convertView.findViewById(2131296859);
      TextView partyTitleView = (TextView)convertView.findViewById(2131296860);
      TextView userCountView = (TextView)convertView.findViewById(2131296861);
    
      TextView groupDateView = (TextView)convertView.findViewById(2131296864);
      TextView jobAppButton = (TextView)convertView.findViewById(2131296865);
      
      
      //处理指标出现的控件
      TextView forwardTv = (TextView)convertView.findViewById(2131296855);
      TextView commentTv = (TextView)convertView.findViewById(2131296856);
      
      TextView praiseTv = (TextView)convertView.findViewById(2131296857);
      
      //文字内容
      titleTv.setVisibility(View.VISIBLE);
      contentTv.setVisibility(View.VISIBLE);
      // A recycled tag-2 row may last have shown any original type, and those branches hide the
      // title, content, special block and footer pieces, so this branch shows or hides each of
      // them again.
      specialLayout.setVisibility(View.GONE);
      //底部分割线
      footl.setVisibility(View.VISIBLE);
      convertView.findViewById(2131296853).setVisibility(View.VISIBLE);
      
      // The right-hand push icon is cleared when isPush is false, so a recycled row does not keep
      // it.
      if(o.isPush)
        fromInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,2130837745,0);
      else
        fromInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      
      ImageLoader.getInstance(this.this$0.getActivity()).loadImage(
          shareData.userImg, userImg, false, 
            DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
          userName.setText(shareData.userName);
          // forwardType must be non-null because equals is called on it. For "job" the label is
          // set only when shareContents has an entry, and any other value leaves the recycled
          // row's label text.
          if(shareData.forwardType.equals("share")){
            fromInfo.setText("转发了分享");
          }else if(shareData.forwardType.equals("question")){
            fromInfo.setText("转发了问答");
          }else if(shareData.forwardType.equals("party")){
            fromInfo.setText("转发了活动");
          }else if(shareData.forwardType.equals("job")){
            if(shareData.shareContents.size()>0){
              fromInfo.setText("\u5206\u4eab\u4e86\u4e00\u4efd\u597d\u5de5\u4f5c");
            }
          }
          // The date text is filled in but the view stays INVISIBLE, so it keeps its layout space
          // without showing.
          dateView.setVisibility(View.INVISIBLE);
          dateView.setText(DateFormat.format(shareData.date));
          
          commentTv.setVisibility(View.VISIBLE);
          praiseTv.setVisibility(View.VISIBLE);
          
          //加载Share集合中的数据
          titleTv.setText(shareData.title);
          // Only the first shareContents value is shown, with "..." appended, e.g. "hello" becomes
          // "hello..."; an empty list leaves the previous text in place.
          if(shareData.shareContents.size() > 0){
          contentTv.setText(shareData.shareContents.get(0).value + "...");
          }

          forwardTv.setText(String.valueOf(shareData.forwardCount));
          commentTv.setText(String.valueOf(shareData.commentCount));
          commentTv.setOnClickListener(new ShareEditClickListener(this, shareData));
          
          Drawable praiseDr;
          // praiseList holds the items praised on this screen. An item in it gets the voted
          // icon and voteupCount + 1 (e.g. 4 shows 5), even when voted is false.
          if(!shareData.voted&&!this.this$0.praiseList.contains(shareData)){
            praiseDr = this.this$0.getResources().getDrawable(2130837776);
            praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
            praiseTv.setCompoundDrawables(praiseDr, null, null, null);
            praiseTv.setText("" + shareData.voteupCount);
          }else{
            praiseDr = this.this$0.getResources().getDrawable(2130837777);
            praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
            praiseTv.setCompoundDrawables(praiseDr, null, null, null);
            if(this.this$0.praiseList!=null&&this.this$0.praiseList.contains(shareData)){
              praiseTv.setText("" + (shareData.voteupCount + 1));
            }else{
              praiseTv.setText("" + shareData.voteupCount);
            }
          }
          // The listener receives the count view along with the entry.
          praiseTv.setOnClickListener(new ShareVoteClickListener(this, shareData, praiseTv));
        
        
      }else{//发布的分享
      // Published share (oriShareId 0) on the tag-1 layout, whose view ids differ from those in
      // the tag-2 branches.
      TextView oriTv = (TextView)convertView.findViewById(2131296474);
      oriTv.setText(shareData.userName);
      
      TextView shareTv = (TextView)convertView.findViewById(2131296402);
      shareTv.setVisibility(View.INVISIBLE);
      shareTv.setText(DateFormat.format(shareData.date));

      TextView fromInfo = (TextView)convertView.findViewById(2131296850);
      fromInfo.setText("发布了分享");
     if(o.isPush)
        fromInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,2130837745,0);
      else
        fromInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
     
     ImageLoader.getInstance(this.this$0.getActivity()).loadImage(shareData.userImg, (ImageView)convertView.findViewById(2131296473), false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
    
     TextView contentTv = (TextView)convertView.findViewById(2131296743);
     // The title goes through FaceUtil.replaceURLSpan only when it is non-empty; an empty title
     // keeps whatever text the recycled row had.
     if(!CommonUtil.isEmpty(shareData.title)){
       FaceUtil.replaceURLSpan(contentTv, shareData.title);
     }

      LinearLayout shareContentLayout = (LinearLayout)convertView.findViewById(2131296730);
      // The old children are removed before setSpecialContent adds new ones, so a recycled row
      // does not pile up the previous entry's content.
      shareContentLayout.removeAllViews();
      this.this$0.setSpecialContent(shareContentLayout, shareData.shareContents, shareData._imgCount);
      
      TextView commentTv = (TextView)convertView.findViewById(2131296741);
      TextView praiseTv = (TextView)convertView.findViewById(2131296857);
      commentTv.setText("" + shareData.commentCount);
      commentTv.setOnClickListener(new ShareEditClickListener2(this, shareData));
      
      Drawable praiseDr;
      // Same praise rule as in the forwarded branch: an entry in praiseList shows the voted icon
      // and voteupCount + 1.
      if(!shareData.voted&&!this.this$0.praiseList.contains(shareData)){
        praiseDr = this.this$0.getResources().getDrawable(2130837776);
        praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
        praiseTv.setCompoundDrawables(praiseDr, null, null, null);
        praiseTv.setText("" + shareData.voteupCount);
      }else{
        praiseDr = this.this$0.getResources().getDrawable(2130837777);
        praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
        praiseTv.setCompoundDrawables(praiseDr, null, null, null);
        if(this.this$0.praiseList.contains(shareData)){
          praiseTv.setText("" + (shareData.voteupCount + 1));
        }else{
          praiseTv.setText("" + shareData.voteupCount);
        }
      }
      praiseTv.setOnClickListener(new ShareVoteClickListener2(this, shareData, praiseTv));
      }
      }else{//原创
      
      //获得主体内容中的所有控件
      convertView.findViewById(2131296853).setVisibility(View.GONE);
      final View body = convertView.findViewById(2131296849);//body
      final View foot = convertView.findViewById(2131296854);//主体和评论点赞之间的底部虚线，需要根据条件进行setVisibility
      
      ImageView userImgOri = (ImageView)convertView.findViewById(2131296473);
      TextView userNameOri = (TextView)convertView.findViewById(2131296647);
      TextView fromInfoOri = (TextView)convertView.findViewById(2131296850);
      TextView dateViewOri = (TextView)convertView.findViewById(2131296402);
      

      
      TextView titleTvOri = (TextView)convertView.findViewById(2131296851);
      
      TextView contentTvOri = (TextView)convertView.findViewById(2131296852);
      //分享内容需要隐藏的控件
      LinearLayout specialLayoutOri = (LinearLayout)convertView.findViewById(2131296858);
      
      //要显示的分享的内容
      ImageView groupImgOri = (ImageView)convertView.findViewById(2131296859);
      TextView partyTitleViewOri = (TextView)convertView.findViewById(2131296860);
      TextView userCountViewOri = (TextView)convertView.findViewById(2131296861);
    
      TextView groupDateViewOri = (TextView)convertView.findViewById(2131296864);
      TextView jobAppButtonOri = (TextView)convertView.findViewById(2131296865);
      
      //处理指标出现的控件
      TextView forwardTvOri = (TextView)convertView.findViewById(2131296855);
      TextView commentTvOri = (TextView)convertView.findViewById(2131296856);
      
      TextView praiseTvOri = (TextView)convertView.findViewById(2131296857);
      
      if(o.isPush)
        fromInfoOri.setCompoundDrawablesWithIntrinsicBounds(0,0,2130837745,0);
      else
        fromInfoOri.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      // Dispatch on contentType: 0 is a suggested user, 1 a question, 2 an answer, 9 or 10 a
      // party, 20 or 21 a group, and 22 a job. Each branch casts o to its own class. Any other
      // value sets only the push icon above and keeps the recycled row's other content.
      if(o.contentType==0){
        //推荐的用户
        body.setPadding(0, 0, 0, this.this$0.dip10);
        
        // A suggested user shows only the header: the title, content, special block and footer are
        // hidden, and the body gets bottom padding of dip10.
        titleTvOri.setVisibility(View.GONE);
        contentTvOri.setVisibility(View.GONE);
        specialLayoutOri.setVisibility(View.GONE);
        foot.setVisibility(View.GONE);

        
        GetDTListCMD.SuggestionUser suggestOri = (GetDTListCMD.SuggestionUser)o;
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(
        suggestOri.img, userImgOri, false, 
          DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(suggestOri.name);
        fromInfoOri.setText(suggestOri.fromTitle);
        // The date view carries two lines here, so it is shown even where the recycled row hid it.
        // The first is "industry | position" when both are present, otherwise whichever one is
        // set. The second is fromInfo.
        dateViewOri.setVisibility(View.VISIBLE);
        dateViewOri.setText("");
        if(!CommonUtil.isEmpty(suggestOri.industry) && 
            !CommonUtil.isEmpty(suggestOri.position)){
          dateViewOri.append(suggestOri.industry + " | " + suggestOri.position);
        }else{
          dateViewOri.append(suggestOri.industry + suggestOri.position);
        }
        
        // When both lines are present, industry "IT", position "Dev" and fromInfo "X" give "IT |
        // Dev\nX". When the first line comes out empty, fromInfo is set alone, with no leading
        // newline.
        if(!CommonUtil.isEmpty(dateViewOri.getText().toString())){
          dateViewOri.append("\n" + suggestOri.fromInfo);
        }else{
          dateViewOri.setText(suggestOri.fromInfo);
        }
        
        
      }else if(o.contentType==1){
        // Question: only the title text is shown in the body.
        body.setPadding(0, 0, 0, 0);


        titleTvOri.setVisibility(View.VISIBLE);

        
        contentTvOri.setVisibility(View.GONE);

        specialLayoutOri.setVisibility(View.GONE);
        foot.setVisibility(View.VISIBLE);
        
        GetDTListCMD.QuestionData qd = (GetDTListCMD.QuestionData)o;

        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(qd.userImg, 
            userImgOri, 
            false, 
            DZQConstant.SMALL_SIZE_DIP, 
            DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(qd.userName);
        fromInfoOri.setText("提出了问题");
        
        ((LinearLayout)convertView.findViewById(2131296854)).setVisibility(View.GONE);
        dateViewOri.setVisibility(View.INVISIBLE);
        dateViewOri.setText(DateFormat.format(qd.date));
        
        // The counters are hidden, but their text and listeners are still bound below.
        commentTvOri.setVisibility(View.INVISIBLE);     
        praiseTvOri.setVisibility(View.INVISIBLE);
        
        titleTvOri.setText(qd.title);
        forwardTvOri.setText(String.valueOf(qd.forwardCount));
        // For questions the comment counter shows answerCount.
        commentTvOri.setText(String.valueOf(qd.answerCount));
        commentTvOri.setOnClickListener(new QuestionEditClickListener(this, qd));
        
        Drawable praiseDr;
        // Same praise rule as above, keyed on the QuestionData entry.
        if(!qd.voted&&!this.this$0.praiseList.contains(qd)){
          praiseDr = this.this$0.getResources().getDrawable(2130837776);
        
          praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
        
          praiseTvOri.setCompoundDrawables(praiseDr, null, null, null);
          praiseTvOri.setText("" + qd.voteupCount);
        }else{
            praiseDr = this.this$0.getResources().getDrawable(2130837777);
            praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
            praiseTvOri.setCompoundDrawables(praiseDr, null, null, null);
            if(this.this$0.praiseList.contains(qd)){
              praiseTvOri.setText("" + (qd.voteupCount + 1));
            }else{
              praiseTvOri.setText("" + qd.voteupCount);
            }
          }
        praiseTvOri.setOnClickListener(new QuestionVoteClickListener(this, qd, praiseTvOri));
      }else if(o.contentType==2){//回答
        // Answer: the title line shows "答：" plus the first questionContents value, and the content
        // line shows "问：" plus the question title and "...".
        body.setPadding(0,0,0,0);
        
        titleTvOri.setVisibility(View.VISIBLE);
        contentTvOri.setVisibility(View.VISIBLE);
        specialLayoutOri.setVisibility(View.GONE);
        foot.setVisibility(View.VISIBLE);

        
        GetDTListCMD.QuestionData qd = (GetDTListCMD.QuestionData)o;

        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(qd.userImg, 
            userImgOri, 
            false, 
            DZQConstant.SMALL_SIZE_DIP, 
            DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(qd.userName);
        fromInfoOri.setText("回答了问题");
        // The counters are shown again because the question and job branches leave them INVISIBLE
        // on a recycled row.
        commentTvOri.setVisibility(View.VISIBLE);
        praiseTvOri.setVisibility(View.VISIBLE);
        dateViewOri.setVisibility(View.INVISIBLE);
        dateViewOri.setText(DateFormat.format(qd.date));


        
        
        ((LinearLayout)convertView.findViewById(2131296854)).setVisibility(View.VISIBLE);

        // With an empty questionContents, the title line keeps the recycled text and the content
        // line becomes just "...".
        if(qd.questionContents.size()>0){
          titleTvOri.setText("答：" + qd.questionContents.get(0).value);
        }
        if(qd.questionContents.size()>0){
          contentTvOri.setText("问：" + qd.title + "...");
        }else{
          contentTvOri.setText("...");
        }
        forwardTvOri.setText(String.valueOf(qd.forwardCount));
        commentTvOri.setText(String.valueOf(qd.answerCount));
        commentTvOri.setOnClickListener(new QuestionEditClickListener2(this, qd));

        
        Drawable praiseDr;
        if(!qd.voted&&!this.this$0.praiseList.contains(qd)){
          praiseDr = this.this$0.getResources().getDrawable(2130837776);
        
          praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
        
          praiseTvOri.setCompoundDrawables(praiseDr, null, null, null);
          praiseTvOri.setText("" + qd.voteupCount);
        }else{
            praiseDr = this.this$0.getResources().getDrawable(2130837777);
            praiseDr.setBounds(0, 0, praiseDr.getMinimumWidth(), praiseDr.getMinimumHeight());
            praiseTvOri.setCompoundDrawables(praiseDr, null, null, null);
            if(this.this$0.praiseList.contains(qd)){
              praiseTvOri.setText("" + (qd.voteupCount + 1));
            }else{
              praiseTvOri.setText("" + qd.voteupCount);
            }
          }
        praiseTvOri.setOnClickListener(new QuestionVoteClickListener2(this, qd, praiseTvOri));
        }else if(o.contentType==9||o.contentType==10){
        //活动


        
        titleTvOri.setVisibility(View.GONE);
        // Party: 9 is labelled as published and 10 as joined. The special block shows the party
        // image, title, attendee count and a button.
        contentTvOri.setVisibility(View.GONE);
        specialLayoutOri.setVisibility(View.VISIBLE);
        foot.setVisibility(View.GONE);

        
        GetDTListCMD.PartyData partyOri = (GetDTListCMD.PartyData)o;
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(partyOri.userImg, 
            userImgOri, 
            false, 
            DZQConstant.SMALL_SIZE_DIP, 
            DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(partyOri.userName);
        if(o.contentType==9)
            fromInfoOri.setText("发布了活动");
        else
            fromInfoOri.setText("参加了活动");
        
        dateViewOri.setVisibility(View.INVISIBLE);
        dateViewOri.setText(DateFormat.format(partyOri.date));
      
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(partyOri.partyImg, 
            groupImgOri, 
            false, 
            DZQConstant.PARTY_LIST_SIZE_DIP, 
            DZQConstant.PARTY_LIST_SIZE_DIP);
        partyTitleViewOri.setVisibility(View.VISIBLE);
        partyTitleViewOri.setText(partyOri.title);
        // Shows attendCount inside a fixed sentence, e.g. 12 signed up.
        userCountViewOri.setText("已有 " + partyOri.attendCount + " 人报名");
        groupDateViewOri.setVisibility(View.INVISIBLE);
        groupDateViewOri.setText(DateFormat.format(partyOri.date));
        // Made visible again because the group branch hides the button for the user's own groups.
        jobAppButtonOri.setVisibility(View.VISIBLE);
        ((LinearLayout)convertView.findViewById(2131296863)).setVisibility(View.VISIBLE);
        // Joined parties lose the button drawable and get a white background. The other branch
        // takes the background off again (dt_item gives the button none), in case the recycled
        // row last showed a joined item.
        if(partyOri.joined){
          jobAppButtonOri.setCompoundDrawables(null, null, null, null);
          jobAppButtonOri.setBackgroundColor(Color.parseColor("#ffffff"));
          jobAppButtonOri.setText("我也参加了这个活动");
        }else{
          jobAppButtonOri.setBackgroundResource(0);
          jobAppButtonOri.setText("我要报名");
        }
        }else if(o.contentType==21 || o.contentType==20){
        //创建了 和 加入圈子
        

        titleTvOri.setVisibility(View.GONE);
        // Group: 21 is labelled as created and 20 as joined. The block is filled like the party
        // one, with the member count.
        contentTvOri.setVisibility(View.GONE);
        specialLayoutOri.setVisibility(View.VISIBLE);
        foot.setVisibility(View.GONE);

        
        
        
        GetDTListCMD.GroupData groupOri = (GetDTListCMD.GroupData)o;
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(groupOri.userImg, 
            userImgOri, 
            false, 
            DZQConstant.SMALL_SIZE_DIP, 
            DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(groupOri.userName);
        
        if(o.contentType==21)
          fromInfoOri.setText("创建了圈子");
        else
          fromInfoOri.setText("加入了圈子");
        
      
        dateViewOri.setVisibility(View.INVISIBLE);
        dateViewOri.setText(DateFormat.format(groupOri.date));
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(groupOri.groupImg, 
            groupImgOri, 
            false, 
            DZQConstant.PARTY_LIST_SIZE_DIP, 
            DZQConstant.PARTY_LIST_SIZE_DIP);
          
        // A null groupName or the literal text "null" hides the group title.
        if(groupOri.groupName== null || groupOri.groupName.equals("null")){
          partyTitleViewOri.setVisibility(View.GONE);
        }else{
          partyTitleViewOri.setVisibility(View.VISIBLE);
          partyTitleViewOri.setText(groupOri.groupName);
        }
        userCountViewOri.setText("已有 " + groupOri.groupUserCount + " 人加入");
        groupDateViewOri.setVisibility(View.INVISIBLE);
        groupDateViewOri.setText(DateFormat.format(groupOri.date));
        // The join button appears only when the group's uid differs from the uid stored for this
        // user; a group of one's own hides it. A joined group gets a white background and no
        // drawable, and the other case clears the background for recycled rows.
        if(groupOri.uid!=DZQPrefrence.getMyUid(this.this$0.getActivity())){
          jobAppButtonOri.setVisibility(View.VISIBLE);
          if(groupOri.joined){
            jobAppButtonOri.setCompoundDrawables(null, null, null, null);
            jobAppButtonOri.setBackgroundColor(Color.parseColor("#ffffff"));
            jobAppButtonOri.setText("我也在这个圈子里");
          }else{
            jobAppButtonOri.setBackgroundResource(0);
            jobAppButtonOri.setText("加入这个圈子");
          }
          }else{
            jobAppButtonOri.setVisibility(View.GONE);
          }
        ((LinearLayout)convertView.findViewById(2131296863)).setVisibility(View.GONE);
        }else if(o.contentType==22){
          // Job: the header and a multi-line content text only, with the counters and footer
          // hidden.
          GetDTListCMD.JobData jobData = (GetDTListCMD.JobData)o;
          body.setPadding(0,0,0,0);
        

          titleTvOri.setVisibility(View.GONE);
          contentTvOri.setVisibility(View.VISIBLE);
          specialLayoutOri.setVisibility(View.GONE);
          foot.setVisibility(View.VISIBLE);

        
        ImageLoader.getInstance(this.this$0.getActivity()).loadImage(
            jobData.userImg, 
            userImgOri, 
            false, 
            DZQConstant.SMALL_SIZE_DIP, 
            DZQConstant.SMALL_SIZE_DIP);
        userNameOri.setText(jobData.userName);
        fromInfoOri.setText("发布了一份好工作");
        dateViewOri.setVisibility(View.INVISIBLE);
        dateViewOri.setText(DateFormat.format(jobData.date));

        commentTvOri.setVisibility(View.INVISIBLE);     
        praiseTvOri.setVisibility(View.INVISIBLE);

        ((LinearLayout)convertView.findViewById(2131296854)).setVisibility(View.GONE);
        // The content is cleared first, then built line by line: jobName; degree plus
        // requireExperience with the years text; city plus company. tagWelfare adds a fourth line
        // only when it is not null, "null" or empty.
        contentTvOri.setText("");
        contentTvOri.append(jobData.jobName);
        contentTvOri.append("\n" + jobData.degree + " " +  jobData.requireExperience + "年以上工作经验");
        contentTvOri.append("\n" + jobData.city + " " + jobData.company);
        if(jobData.tagWelfare== null || jobData.tagWelfare.equals("null")|| jobData.tagWelfare.toString().equals("")){
          
        }else{
          contentTvOri.append("\n" + jobData.tagWelfare);
        }
          
        // Shows again the view that the top of the original branch hid.
        convertView.findViewById(2131296853).setVisibility(View.VISIBLE);
        }
      }
      return convertView;
    
  }

  /**
   * Refreshes the cached size before the superclass notifies observers, so getCount matches datas
   * when the list queries again.
   */
  public void notifyDataSetChanged() {
          this.size = this.this$0.datas.size();
          super.notifyDataSetChanged();
        }

}
