package com.galvalio.android.procotol;

import java.util.ArrayList;

/**
 * Used for asked (1) and answered (2) questions; only asked questions set voted.
 */
public class GetDTListCMD$QuestionData extends GetDTListCMD$MyObject {
	public String title;
	public ArrayList<GetDTListCMD$RichContentInfo> questionContents = new ArrayList<GetDTListCMD$RichContentInfo>();
	public int answerCount;
	public int forwardCount;
	public boolean voted;
	public int voteupCount;
}
