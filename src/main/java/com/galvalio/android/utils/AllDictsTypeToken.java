/*
 * Gson type token so ResultHandler can deserialize dictionary JSON into AllDictsList.
 */
package com.galvalio.android.utils;

import com.galvalio.android.list.AllDictsList;
import com.google.gson.reflect.TypeToken;

class AllDictsTypeToken extends TypeToken<AllDictsList> {

}
