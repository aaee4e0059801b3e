package com.cyredex.www.commons.component;

/**
 * 客户端请求包装类
 *
 */
public class HttpClientRequest {

	private String clientIp;// 客户端IP

	private String clientRequestTime;// 请求时间yyyyMMddHHmmss

	private String systemNo;// 系统编号

	private String requestData;// 请求数据

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getClientRequestTime() {
		return clientRequestTime;
	}

	public void setClientRequestTime(String clientRequestTime) {
		this.clientRequestTime = clientRequestTime;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}
}
