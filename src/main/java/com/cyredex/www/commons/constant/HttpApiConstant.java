/*
 * Form field names used in posted requests, plus a request timeout value.
 */
package com.cyredex.www.commons.constant;

public class HttpApiConstant {

	public static final String CLIENT_REQUEST_KEY="CLIENT_REQUEST_KEY";
	public static final String SERVER_REQUEST_API="SERVER_REQUEST_API";
	public static final int HTTP_REQUEST_TIMEOUT=30000;
	
}
