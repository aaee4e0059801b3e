package com.cyredex.www.commons.component;

/**
 * httpClient请求参数类
 *
 */
public class HttpClient {

	private String url;// 接口地址

	private String requestData;// 请求数据

	private String systemNo;// 系统编号

	private String key;// DES密钥的配置项名称，为空则不加密

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
