/*
 * Gson type token so ResultHandler can deserialize category JSON into CategoryList.
 */
package com.galvalio.android.utils;

import com.galvalio.android.list.CategoryList;
import com.google.gson.reflect.TypeToken;

class CategoryTypeToken extends TypeToken<CategoryList> {

}
