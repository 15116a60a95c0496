/*
 * Loads the list of group types by GET for a picker. The constructor seeds two parallel lists with
 * a placeholder name and ID 0. On a full parse, dealReturnJson appends each type's name and id in
 * reply order, so a name and its id share the same index.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGroupType extends BaseCmdPackage {
  private static final String TAG = "GetGroupType";

  public static final int CMD = 110003;
  public List<String>       groupTypeList;
  public List<Integer>      groupTypeIdList;

  public GetGroupType(Context context) {
    super(context, CMD, false);
    // 首项为占位提示，对应 ID 0
    groupTypeList = new ArrayList<String>();
    groupTypeList.add("请选择");
    groupTypeIdList = new ArrayList<Integer>();
    groupTypeIdList.add(0);
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      try {
        JSONObject infoJObj = new JSONObject(resultJSONStr);
        JSONArray dataJSONArr = infoJObj.optJSONArray("data");
        // An absent or empty data array sets errorCode 1 with a server-data message and leaves
        // only the placeholder in both lists.
        if (dataJSONArr != null && dataJSONArr.length() > 0) {
          // Each call appends to the lists already built, so parsing a second reply on the same
          // instance adds its types after the first.
          int size = dataJSONArr.length();
          for (int i = 0; i < size; i++) {
            JSONObject cateObj = dataJSONArr.getJSONObject(i);
            String name = cateObj.getString("name");
            groupTypeList.add(name);
            int id = cateObj.getInt("id");
            groupTypeIdList.add(id);
          }
        } else {
          errorCode = 1;
          setServerMsg("服务器数据异常");
        }
      } catch (Exception e) {
        errorCode = 1;
        LogUtil.e(TAG, "json parse error", e);
      }
    }
  }

  @Override
  public String getGetUrl(Context context) {
    return super.getGetUrl(context) + "/wenda/m/group/types.htm?";
  }
}
