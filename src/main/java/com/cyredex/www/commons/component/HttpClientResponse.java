package com.cyredex.www.commons.component;

/**
 * 接口响应结果类
 *
 */
public class HttpClientResponse {

	private int statusCode;// 响应状态码

	private Object resultInfo;// 响应结果

	public int getStatusCode() {
		return statusCode;
	}

	public Object getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(Object resultInfo) {
		this.resultInfo = resultInfo;
	}
}
