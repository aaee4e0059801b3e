package com.cyredex.www.commons.util;

import com.cyredex.www.commons.constant.HttpApiConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * httpClient的post请求工具类
 *
 */
public class HttpClientUtils {
	private static Logger log = Logger.getLogger(HttpClientUtils.class);

	/**
	 * post请求，传递json数据
	 * @param url
	 * @param json
	 * @return 响应内容
	 * @throws IOException
	 */
	public static String httpPost(String url, String json) throws IOException {
		return post(url, new StringEntity(json, ContentType.APPLICATION_JSON));
	}

	/**
	 * post请求，传递表单数据
	 * @param url
	 * @param params
	 * @return 响应内容
	 * @throws IOException
	 */
	public static String httpPost(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			ps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return post(url, new UrlEncodedFormEntity(ps, "UTF-8"));
	}

	private static String post(String url, HttpEntity entity) throws IOException {
		int timeout = HttpApiConstant.HTTP_REQUEST_TIMEOUT;
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).build();
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
				CloseableHttpResponse response = httpClient.execute(httpPost)) {
			log.debug("调用接口：" + url + "，HTTP响应状态码为" + response.getStatusLine().getStatusCode());
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
	}
}
