/*
 * Gson type token so ResultHandler can deserialize city JSON into CityList.
 */
package com.galvalio.android.utils;

import com.galvalio.android.list.CityList;
import com.google.gson.reflect.TypeToken;

class CityTypeToken extends TypeToken<CityList> {

}
