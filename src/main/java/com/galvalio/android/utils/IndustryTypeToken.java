/*
 * Gson type token so ResultHandler can deserialize industry JSON into IndustryList.
 */
package com.galvalio.android.utils;

import com.galvalio.android.list.IndustryList;
import com.google.gson.reflect.TypeToken;

class IndustryTypeToken extends TypeToken<IndustryList> {

}
