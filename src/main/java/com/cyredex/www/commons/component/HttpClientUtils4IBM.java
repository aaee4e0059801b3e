/*
 * Posts a request through HttpClientUtils and parses the reply as a JSON object. When its
 * "resCode" matches the expected code, it returns only the "obj" member. Any other code becomes an
 * Exception carrying the reply's "msg".
 */
package com.cyredex.www.commons.component;

import com.cyredex.www.commons.util.HttpClientUtils;

import java.io.IOException;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 调用httpClient并解析返回结果的工具类
 *
 */
public class HttpClientUtils4IBM {

	public static JSONObject httpPost2Json(String url, String json) throws Exception {
		JSONObject response = null;
		try {
			String responseStr = HttpClientUtils.httpPost(url, json);
			JSONObject responseJson = JSONObject.fromObject(responseStr);
			String resCode = responseJson.getString("resCode");
			// The code is compared as an exact string, so any other text, including a null code,
			// throws with the reply's msg.
			if (resCode == null || !resCode.equals("00100000")) {
				throw new Exception(responseJson.getString("msg"));
			} else {
				response = responseJson.getJSONObject("obj");
			}
		} catch (IOException e) {
			throw e;
		}
		return response;
	}

	/**
	 * Same flow as the overload above; only the body differs, a parameter map instead of raw JSON
	 * text.
	 */
	public static JSONObject httpPost2Json(String url, Map<String, String> params) throws Exception {
		JSONObject response = null;
		try {
			String responseStr = HttpClientUtils.httpPost(url, params);
			JSONObject responseJson = JSONObject.fromObject(responseStr);
			String resCode = responseJson.getString("resCode");
			if (resCode == null || !resCode.equals("00100000")) {
				throw new Exception(responseJson.getString("msg"));
			} else {
				response = responseJson.getJSONObject("obj");
			}
		} catch (IOException e) {
			throw e;
		}
		return response;
	}

}
