/*
 * Builds a paged GET request for a share list against a fixed host and picks the endpoint from
 * type, while HttpGetBaguaList's dealReturnJson does the parsing into datas. getGetUrl reads
 * tagName through getEncodedTagName each time it runs, so callers set tagName before the URL is
 * built.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.ShareBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Replaces the URL with a fixed host and keeps HttpGetBaguaList's parsing.
 */
public class HttpGetCommonShareList extends HttpGetBaguaList {
    public static final int CMD = 100129;

    /**
     * Defaults to 1, but the constructor always overwrites it.
     */
    public int type = 1;

    /**
     * Starts empty, so a type 1 URL carries an empty tagName value until a caller assigns one.
     */
    public String tagName = "";

    /**
     * Falls back to the raw tag name if UTF-8 is reported unsupported.
     */
    public String getEncodedTagName() {
        String encodedName = "";
        try {
            // Percent-encodes the tag so spaces and characters such as '&' cannot split the query;
            // for example "a b&c" becomes "a+b%26c".
            encodedName = URLEncoder.encode(tagName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedName = tagName;
        }
        return encodedName;
    }

    public HttpGetCommonShareList(Context context, int type, int pageIndex) {
        super(context, CMD, false);
        // The base constructor used here does not create datas, so it is created here.
        this.datas = new ArrayList<ShareBean>();
        this.type = type;
        this.pageIndex = pageIndex;
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        super.dealReturnJson(context, json, errCode);
    }

    @Override
    public String getGetUrl(Context context) {
        String url = "";
        // Type 1 lists shares for tagName and type 2 the vote list. Any other type yields an empty
        // URL.
        switch (type) {
            case 1:
                url = "http://www.service.example/wenda/m/hotkey/shareList.action?pageIndex=" + pageIndex + "&tagName="
                        + this.getEncodedTagName();
                break;
            case 2:
                url = "http://www.service.example/wenda/m/hotkey/vote.action?pageIndex=" + pageIndex;
                break;
        }
        return url;
    }
}
