/*
 * Starts a refresh of the reference data: dictionaries, cities, industries, categories and skill
 * tags. If the stored last-update time is less than a day old, it reports success right away.
 * Otherwise it sends five HTTP requests. ResponseCallBack routes each response by its case number,
 * mRunable posts the body on the executor as a handler message, and ResultHandler parses and saves
 * it. The listener, context and requestCode are kept in static fields that those classes read.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.os.Handler;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.http.ObserverCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetBaseData {
	/**
	 * Tasks run here only post a message; the parsing and saving happen later on the handler's
	 * thread.
	 */
	private static ExecutorService executorService = Executors
			.newCachedThreadPool();
	private static ObserverCallBack observerCallBack;
	/**
	 * In expressions, GetBaseData.OnLisetenerUpDateBase resolves to this field, not the interface
	 * of the same name.
	 */
	static OnLisetenerUpDateBase OnLisetenerUpDateBase;
	static Context ctext;
	static Handler mhandler;
	/**
	 * Holds one of the constants below, and it decides which data type's outcome reaches the
	 * listener.
	 */
	static int requestCode;

	/**
	 * These are requestCode values, separate from the handler message codes 0–4.
	 */
	public static final int DICTS = 1;
	public static final int CITYS = 2;
	public static final int INDUSTRY = 3;
	public static final int CATEGORY = 4;
	public static final int SKILL_TAG = 5;
	public static final int allData = 6;

	static {
		observerCallBack = new ResponseCallBack();
		// The no-argument Handler binds to the looper of whichever thread first initialises this
		// class.
		mhandler = new ResultHandler();
	}

	public interface OnLisetenerUpDateBase {
		void finish(String Msg, boolean upDateOK);
	}

	/**
	 * handlerCase must be 0–4 to match a branch in ResultHandler.
	 */
	static void reqestTask(String josn, int handlerCase) {
		executorService.execute(new mRunable(josn, handlerCase));
	}

	public static void startUpDateData(Context ctext,
			OnLisetenerUpDateBase lbase, int requestCode) {
		// A null listener becomes a no-op, so the later finish calls never need a null check.
		if (lbase != null) {
			OnLisetenerUpDateBase = lbase;
		} else {
			OnLisetenerUpDateBase = new NoopUpdateListener();
		}
		// Each call overwrites these shared fields, and responses still pending read whatever
		// values are current.
		GetBaseData.ctext = ctext;
		GetBaseData.requestCode = requestCode;
		// base data is refreshed at most once every 24 hours
		if (System.currentTimeMillis()
				- DZQPrefrence.getLastUpdateBaseDataTime(ctext) < 1000 * 60 * 60 * 24) {
			// For example, three hours after the last update the difference is 10,800,000 ms,
			// which is below 86,400,000, so nothing is fetched.
			OnLisetenerUpDateBase.finish("今天已经全部更新成功", true);
		} else {
			// The case number passed with each request is how ResponseCallBack tells them apart;
			// 22 marks dictionaries.
			AsynHttpRequest.RequestHttp(ctext, observerCallBack, null,
					"http://www.jobboard.example/job/api/misc/alldicts.json?",
					22, true, false);
			AsynHttpRequest.RequestHttp(ctext, observerCallBack, null,
					"http://www.jobboard.example/job/api/misc/cities.json?provinceId=",
					HandlerUtil.case10, true, false);
			AsynHttpRequest.RequestHttp(ctext, observerCallBack, null,
					"http://www.jobboard.example/job/api/job/queryIndustryList.json?",
					HandlerUtil.case11, true, false);
			AsynHttpRequest.RequestHttp(ctext, observerCallBack, null,
					"http://www.jobboard.example/job/api/job/queryCategoryList.json?",
					HandlerUtil.case12, true, false);
			AsynHttpRequest.RequestHttp(ctext, observerCallBack, null,
					"http://www.jobboard.example/job/api/job/queryAllSkillTag.json?",
					HandlerUtil.case14, true, false);
		}
	}

}
