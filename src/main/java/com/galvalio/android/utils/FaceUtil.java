/*
 * Replaces bracketed emoticon codes such as "[呵呵]" in text with inline ImageSpans built from
 * drawable resources. It also rewires links in TextViews so that a click reports to a listener
 * before the link opens. FACE_CODE and FACE_RES_ID are paired by index, and so are BIG_FACE_CODE
 * and GIF_BIG_FACE. initFace fills the code-to-index maps, once from the static initializer and
 * again at each entry point if either map is null. The replace methods build a
 * SpannableStringBuilder, swap its link spans, then pass it to replaceTextToFace, which reads
 * faceMap. append inserts one emoticon at an EditText cursor.
 */
package com.galvalio.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public class FaceUtil {

	/**
	 * These are drawable resource ids passed to getDrawable. Entry i is the image for
	 * FACE_CODE[i], so both arrays must keep the same order and length.
	 */
	public final static int[] FACE_RES_ID = { 2130838008, 2130838009, 2130838020, 2130838031, 2130838042, 2130838053,
			2130838064, 2130838075, 2130838078, 2130838079, 2130838010, 2130838011, 2130838012, 2130838013, 2130838014,
			2130838015, 2130838016, 2130838017, 2130838018, 2130838019, 2130838021, 2130838022, 2130838023, 2130838024,
			2130838025, 2130838026, 2130838027, 2130838028, 2130838029, 2130838030, 2130838032, 2130838033, 2130838034,
			2130838035, 2130838036, 2130838037, 2130838038, 2130838039, 2130838040, 2130838041, 2130838043, 2130838044,
			2130838045, 2130838046, 2130838047, 2130838048, 2130838049, 2130838050, 2130838051, 2130838052, 2130838054,
			2130838055, 2130838056, 2130838057, 2130838058, 2130838059, 2130838060, 2130838061, 2130838062, 2130838063,
			2130838065, 2130838066, 2130838067, 2130838068, 2130838069, 2130838070, 2130838071, 2130838072, 2130838073,
			2130838074, 2130838076, 2130838077 };
	
	public final static int[] PREVIEW_BIG_FACE = { 2130838192, 2130838193, 2130838200, 2130838201, 2130838202,
			2130838203, 2130838204, 2130838205, 2130838206, 2130838207, 2130838194, 2130838195, 2130838196, 2130838197,
			2130838198, 2130838199 };
	
	
	/**
	 * These are the resource ids returned by getBigFaceResId; position i belongs to
	 * BIG_FACE_CODE[i].
	 */
	public final static int[] GIF_BIG_FACE = { 2131034112, 2131034113, 2131034120, 2131034121, 2131034122, 2131034123,
			2131034124, 2131034125, 2131034126, 2131034127, 2131034114, 2131034115, 2131034116, 2131034117, 2131034118,
			2131034119 };
	
	public final static String[] BIG_FACE_CODE = { "[x不屑]", "[x不要]", "[x不知道]","[x打招呼]"
			, "[x点头]", "[x哈哈]", "[x害怕]", "[x好冷]", "[x喝彩]", "[x惊讶]" ,"[x沮丧]","[x看我的]","[x伤心]","[x生气]","[x吐舌]","[x兴奋]"};
	
	/**
	 * Each entry is the BIG_FACE_CODE entry at the same position, without the leading "[x" and the
	 * closing "]".
	 */
	public final static String[] GIF_FACE_DESC = { "不屑", "不要", "不知道","打招呼"
			, "点头", "哈哈", "害怕", "好冷", "喝彩", "惊讶" ,"沮丧","看我的","伤心","生气","吐舌","兴奋"};

	public static final String[] FACE_CODE = { "[织]", "[神马]", "[浮云]",
			"[给力]", "[围观]", "[威武]", "[熊猫]", "[兔子]", "[奥特曼]", "[囧]", "[互粉]",
			"[礼物]", "[呵呵]", "[嘻嘻]", "[哈哈]", "[可爱]", "[可怜]", "[挖鼻屎]", "[吃惊]",
			"[害羞]", "[挤眼]", "[闭嘴]", "[鄙视]", "[爱你]", "[泪]", "[偷笑]", "[亲亲]",
			"[生病]", "[太开心]", "[懒得理你]", "[右哼哼]", "[左哼哼]", "[嘘]", "[衰]",
			"[委屈]", "[吐]", "[打哈气]", "[抱抱]", "[怒]", "[疑问]", "[馋嘴]", "[拜拜]",
			"[思考]", "[汗]", "[困]", "[睡觉]", "[钱]", "[失望]", "[酷]", "[花心]", "[哼]",
			"[鼓掌]", "[晕]", "[悲伤]", "[抓狂]", "[黑线]", "[阴险]", "[怒骂]", "[心]",
			"[伤心]", "[猪头]", "[ok]", "[耶]", "[good]", "[不要]", "[赞]", "[来]", "[弱]",
			"[蜡烛]", "[钟]", "[蛋糕]", "[话筒]" };

	/**
	 * Maps a code string to its array index and stays null until initFace runs. If a code appeared
	 * twice, the later index would win.
	 */
	private static HashMap<String, Integer> faceMap = null;
	private static HashMap<String, Integer> bigFaceMap = null;

	static {
		initFace();
	}

	public static void append(EditText et, int resId, boolean emotion) {
		if (et != null) {
			// resId is a position in FACE_CODE, not a resource id; a negative value inserts
			// nothing.
			if (resId < 0) {
				return;
			}
			initFace();
			String code = FACE_CODE[resId];
			Integer id = faceMap.get(code);
			if (id != null) {
				SpannableString ss = new SpannableString(code);
				Drawable d = et.getContext().getResources()
						.getDrawable(FACE_RES_ID[id]);
				if (d != null) {
					int width = d.getIntrinsicWidth();
					int height = d.getIntrinsicHeight();
					// Drawables are drawn at half their intrinsic size, the same scaling
					// replaceTextToFace uses, so inserted and rendered emoticons look alike.
					d.setBounds(0, 0, width / 2, height / 2);

					ImageSpan span = new ImageSpan(d,
							ImageSpan.ALIGN_BOTTOM);
					ss.setSpan(span, 0, code.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					CharSequence text = et.getText();
					int selStart = et.getSelectionStart();
					int selEnd = et.getSelectionEnd();
					// If the field is empty or the cursor is at the end, the code is appended and
					// the cursor moves to the end. Otherwise the text is rebuilt as prefix + code
					// + suffix, which replaces any selected range. For example, "abcd" with
					// selection 1..3 becomes "a" + code + "d", with the cursor right after the
					// code.
					if (text == null || text.length() == 0
							|| text.length() == selStart) {
						et.append(ss);
						et.setSelection(et.getText().length());
					} else {

						et.setText(text.subSequence(0, selStart));
						et.append(ss);
						et.append(text, selEnd, text.length());
						et.setSelection(selStart + ss.length());
					}
				}
			}
		}
	}
	
	/**
	 * Matches exactly against BIG_FACE_CODE: "[x哈哈]" is index 5 and returns GIF_BIG_FACE[5]. An
	 * unknown code returns 0, so callers must treat 0 as no image.
	 */
	public static int getBigFaceResId(String emotion){
		initFace();
		Integer id = bigFaceMap.get(emotion);
		if(id!=null){
			return GIF_BIG_FACE[id];
		}
		return 0;
	}

	private static void initFace() {
		// Both maps are rebuilt when either one is null, and each value is the code's array
		// position.
		if(faceMap==null||bigFaceMap==null){
			faceMap = new HashMap<String, Integer>();
			bigFaceMap=new HashMap<String, Integer>();
			for (int i = 0, len = FACE_CODE.length; i < len; i++) {
				faceMap.put(FACE_CODE[i], i);
			}
			
			for(int i=0, len = BIG_FACE_CODE.length ;i<len;++i){
				bigFaceMap.put(BIG_FACE_CODE[i], i);
			}
		}
	}

	/**
	 * 方法说明： 把表情转换成图片显示
	 */
	public static void replace(TextView tv, String text) {
		if (tv != null && !TextUtils.isEmpty(text)) {
			initFace();
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			replaceTextToFace(tv.getContext(), ssb);
			tv.setText(ssb);
		}
	}
	
	/**
	 * Parses the text as HTML and swaps each URLSpan for an AndroidUtil.MyUrlSpan that carries the
	 * listener over the same range, then renders emoticons. It returns true only when the markup
	 * held at least one link. LinkMovementMethod is what routes touches to the clickable spans.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean replaceFaceAndLink(TextView tv, String text,AndroidUtil.LinkClickListener listener){
		boolean flag = false;
		if (tv != null && !TextUtils.isEmpty(text)) {
			initFace();
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(text);
			URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
			for (URLSpan msp : urlSpans) {
				int start = ssb.getSpanStart(msp);  
			    int end = ssb.getSpanEnd(msp);
			    ssb.removeSpan(msp);
				ssb.setSpan(new AndroidUtil.MyUrlSpan(msp.getURL(), listener), start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			}
			replaceTextToFace(tv.getContext(), ssb);
			tv.setText(ssb);
			flag = urlSpans.length>0;
		}
		return flag;
	}
	
	/**
	 * Unlike replaceFaceAndLink, this ignores links written in the markup. It sets the plain text
	 * once so the WEB_URLS auto-link mask creates URLSpans, reads those back from the TextView,
	 * and copies each "http"-prefixed one onto ssb as a MyURLSpan at the same offsets. It returns
	 * true when such a link was found.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean replaceFaceAndLinkURLSpan(TextView tv, String text,AndroidUtil.LinkClickListener listener){
		boolean flag = false;
		if (tv != null && !TextUtils.isEmpty(text)) {
			initFace();
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setAutoLinkMask(Linkify.WEB_URLS);
			tv.setTextIsSelectable(false);
			SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(text));

			// Removing the markup spans means only auto-detected URLs become links. The offsets
			// read back later still match ssb, because the characters are identical.
			ssb.clearSpans();

			tv.setText(ssb);
			boolean webs =  false;
			if(ssb instanceof Spannable) {
				int end = ssb.length();
				Spannable sp = (Spannable)tv.getText();
				URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
				for(URLSpan uspan : urlSpans) {
					if(uspan.getURL().startsWith("http")){
						ssb.setSpan(new MyURLSpan(uspan.getURL(), listener), sp.getSpanStart(uspan), sp.getSpanEnd(uspan), 
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);	
						webs = true;
					}
				}
			}
			
			replaceTextToFace(tv.getContext(), ssb);
			// This second setText shows the copied link spans together with the emoticon images.
			tv.setText(ssb);
			flag = webs;
		}
		return flag;
	}

	/**
	 * Makes one left-to-right pass. begin holds the most recent '[', so "[[呵呵]" matches from the
	 * second bracket. Codes not in faceMap stay as plain text. faceMap must already be built, or
	 * the lookup below fails.
	 */
	public static void replaceTextToFace(Context context, SpannableStringBuilder ssb) {
		int end = ssb.length();

		int begin = -1;
		Resources res = null;
		for (int i = 0; i < end; ++i) {
			char ch = ssb.charAt(i);
			if (ch == '[') {
				begin = i;
			}
			if (ch == ']') {
				if (begin > -1) {
					// A code is tried only when its '[' is 2 to 5 positions before the ']', which
					// means 3 to 6 characters in total, from "[囧]" to "[懒得理你]". After any ']' that
					// closes an open bracket, the search resets.
					if (i - begin > 1 && i - begin < 6) {
						String code = ssb.subSequence(begin, i + 1).toString();
						Integer id = faceMap.get(code);
						if (id != null) {
							if (res == null) {
								res = context.getResources();
							}
							Drawable d = res.getDrawable(FACE_RES_ID[id]);
							if (d != null) {
								int width = d.getIntrinsicWidth();
								int height = d.getIntrinsicHeight();
								d.setBounds(0, 0, width / 2, height / 2);

								ImageSpan span = new ImageSpan(d,
										ImageSpan.ALIGN_BOTTOM);
								ssb.setSpan(span, begin, i + 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
					begin = -1;
				}
			}
		}
	}
	
	/**
	 * Turns on link clicks and web auto-linking, then leaves the styling and the text itself to
	 * URLSpanUtil.setSyle.
	 */
	public static void replaceURLSpan(TextView tv,String text){
		if (tv != null && !TextUtils.isEmpty(text)) {
			initFace();
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setAutoLinkMask(Linkify.WEB_URLS);
			URLSpanUtil.setSyle(tv.getContext(), text, tv);
		}
	}
	
	/**
	 * A clickable span that first reports the view's row position to the listener and then opens
	 * mUrl.
	 */
	static class MyURLSpan extends ClickableSpan
	{
		private String mUrl;
		private AndroidUtil.LinkClickListener linkClickListener;
		MyURLSpan(String url,AndroidUtil.LinkClickListener linkClickListener) { 
		    mUrl = url; 
		    this.linkClickListener = linkClickListener;
		} 
		
		@Override
		public void onClick(View widget) {
			if(linkClickListener!=null){
				try{
					// The view's tag is read as the position, and a missing tag reports -1. A tag
					// that is not an Integer throws inside the try, which only prints the error
					// and skips the callback.
					Integer pos = (Integer)widget.getTag();
					if(pos == null){
						linkClickListener.onClick(-1);
					}else{
						linkClickListener.onClick(pos);
					}
				}catch(Exception e){
					e.printStackTrace();	
				}
			}
			// This runs whether or not there is a listener and even when the callback failed.
			AndroidUtil.goByLink(widget.getContext(), mUrl);
		} 

	}
}
