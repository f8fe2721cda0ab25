/*
 * Gson type token that HttpRequest uses to get the BaseData type for parsing.
 */
package com.obrinor.sdk.net;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.entity.BaseData;

class BaseDataTypeToken extends TypeToken<BaseData>
{
	final HttpRequest request;

	BaseDataTypeToken(HttpRequest request)
	{
		this.request = request;
	}
}
