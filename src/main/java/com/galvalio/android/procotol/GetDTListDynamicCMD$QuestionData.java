package com.galvalio.android.procotol;

import java.util.ArrayList;

/**
 * Used for ask and answer items. For answers, questionContents is filled from "answerContent".
 */
public class GetDTListDynamicCMD$QuestionData extends GetDTListDynamicCMD$MyObject{
		public ArrayList<GetDTListDynamicCMD$RichContentInfo> questionContents = new ArrayList<GetDTListDynamicCMD$RichContentInfo>();
		public int answerCount;
		public int forwardCount;
		public String title;
		public boolean voted;
		public int voteupCount;
	}
