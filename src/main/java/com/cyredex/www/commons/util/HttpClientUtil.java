/*
 * Sends a form-encoded POST built from an HttpClient descriptor and turns the JSON reply into an
 * HttpClientResponse. All three public methods share postRequest, which creates a fresh Apache
 * client per call, buffers the reply entity and closes the client before returning. Each caller
 * then checks the HTTP status, reads the body as UTF-8, logs elapsed time and closes the response.
 * They differ only in how resultInfo is typed: left as Gson mapped it, converted to a list of the
 * given class, or converted to a single instance.
 */
package com.cyredex.www.commons.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyredex.www.commons.component.HttpClient;
import com.cyredex.www.commons.component.HttpClientRequest;
import com.cyredex.www.commons.component.HttpClientResponse;
import com.cyredex.www.commons.constant.HttpApiConstant;
import com.cyredex.www.commons.constant.HttpStatusConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class HttpClientUtil{
	private static Logger log = Logger.getLogger(HttpClientUtil.class);	
	
	/**
	 * httpPost请求方式，传递string数据，接受string数据
	 * @param client
	 * @return
	 * @throws Exception
	 */
	public static HttpClientResponse httpPost4String(HttpClient client, boolean isServerReq) throws Exception{
		// Start time for the elapsed milliseconds and whole seconds logged on success and failure;
		// seconds use integer division, so 1999 ms logs as 1.
		long beginTime = new Date().getTime();
		Gson gson = new Gson();
		CloseableHttpResponse response = null;
		try {
			response = postRequest(client, isServerReq, gson);
			// Any HTTP status other than 200 becomes an exception, which the catch below logs and
			// rethrows.
			if(response.getStatusLine().getStatusCode()!=HttpStatusConstant.SERVER_CODE_SUCCESS){
				throw new Exception("调用接口["+client.getUrl()+"]异常，HTTP响应状态码为"+response.getStatusLine().getStatusCode());
			}else {
				String result = EntityUtils.toString(response.getEntity(),"UTF-8");
				// The whole body is mapped onto HttpClientResponse with no further typing of its
				// fields.
				HttpClientResponse resp = gson.fromJson(result, HttpClientResponse.class);
				log.debug("调用接口："+client.getUrl()+"正常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
				return resp;
			}
		}catch (Exception e) {
			log.debug("调用接口："+client.getUrl()+"异常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
			// Rethrowing passes the original exception to the caller, while the finally block
			// still closes the response.
			log.error(e);
			throw e;
		}finally{
			if(response!=null){
				response.close();
			}
		}
	}
	
	/**
	 * 
	 * @param <T>
	 * @param client
	 * @param clazz
	 * 			类型PersonDto.class
	 * @return
	 * @throws Exception
	 */
	public static <T> HttpClientResponse httpPost4List(HttpClient client,Class<T> clazz, boolean isServerReq) throws Exception{
		long beginTime = new Date().getTime();
		Gson gson = new Gson();
		CloseableHttpResponse response = null;
		try {
			response = postRequest(client, isServerReq, gson);
			if(response.getStatusLine().getStatusCode()!=HttpStatusConstant.SERVER_CODE_SUCCESS){
				throw new Exception("调用接口["+client.getUrl()+"]异常，HTTP响应状态码为"+response.getStatusLine().getStatusCode());
			}else {
				String result = EntityUtils.toString(response.getEntity(),"UTF-8");//对响应结果进行转码
				JsonParser parser = new JsonParser();
				JsonElement jsonEl = parser.parse(result);
				JsonObject jsonObj = jsonEl.getAsJsonObject();
				// statusCode in the body is separate from the HTTP status: a 200 reply may carry
				// another code, and then resultInfo stays as Gson mapped it. A body without
				// statusCode throws here and goes through the catch.
				int statusCode = jsonObj.get("statusCode").getAsInt();
				HttpClientResponse resp = gson.fromJson(result, HttpClientResponse.class);
				if(HttpStatusConstant.SERVER_CODE_SUCCESS==statusCode){
					if (jsonObj.has("resultInfo") && !jsonObj.get("resultInfo").isJsonNull()) {
						JsonElement element  = jsonObj.get("resultInfo");
						// resultInfo must be a JSON array here; fastjson then builds each element
						// as clazz, so a two-element array gives a two-item list.
						JsonArray resultInfo = element.getAsJsonArray();
						System.out.println(resultInfo.toString());
						List<T> list = JSON.parseArray(resultInfo.toString(), clazz);
						resp.setResultInfo(list);
					}
				}
				log.debug("调用接口："+client.getUrl()+"正常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
				return resp;
			}
		}catch (Exception e) {
			log.debug("调用接口："+client.getUrl()+"异常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
			log.error(e);
			throw e;
		}finally{
			if(response!=null){
				response.close();
			}
		}
	}
	
	/**
	 * 
	 * @param <T>
	 * @param client
	 * @param clazz
	 * 			类型PersonDto.class
	 * @return
	 * @throws Exception
	 */
	public static <T> HttpClientResponse httpPost4Class(HttpClient client,Class<T> clazz, boolean isServerReq) throws Exception{
		long beginTime = new Date().getTime();
		Gson gson = new Gson();
		CloseableHttpResponse response = null;
		try {
			response = postRequest(client, isServerReq, gson);
			if(response.getStatusLine().getStatusCode()!=HttpStatusConstant.SERVER_CODE_SUCCESS){
				throw new Exception("调用接口["+client.getUrl()+"]异常，HTTP响应状态码为"+response.getStatusLine().getStatusCode());
			}else {
				String result = EntityUtils.toString(response.getEntity(),"UTF-8");//对响应结果进行转码
				JsonParser parser = new JsonParser();
				JsonElement jsonEl = parser.parse(result);
				JsonObject jsonObj = jsonEl.getAsJsonObject();
				int statusCode = jsonObj.get("statusCode").getAsInt();
				HttpClientResponse resp = gson.fromJson(result, HttpClientResponse.class);
				if(HttpStatusConstant.SERVER_CODE_SUCCESS==statusCode){
					if (jsonObj.has("resultInfo") && !jsonObj.get("resultInfo").isJsonNull()) {
						JsonElement element  = jsonObj.get("resultInfo");
						// Here resultInfo must be a JSON object, which Gson converts into one
						// instance of clazz; an array would throw.
						JsonObject resultInfo = element.getAsJsonObject();
						resp.setResultInfo(gson.fromJson(resultInfo, clazz));
					}
				}
				log.debug("调用接口："+client.getUrl()+"正常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
				return resp;
			}
		}catch (Exception e) {
			log.debug("调用接口："+client.getUrl()+"异常。总花费："+(new Date().getTime() - beginTime)+"毫秒、总花费："+((new Date().getTime() - beginTime)/1000)+"秒。");
			log.error(e);
			throw e;
		}finally{
			if(response!=null){
				response.close();
			}
		}
	}

	/**
	 * @param client
	 * @param isServerReq 是否为服务端请求，是则直接发送原始请求数据
	 * @param gson
	 * @return
	 * @throws UnknownHostException
	 * @throws Exception
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	private static CloseableHttpResponse postRequest(HttpClient client, boolean isServerReq, Gson gson)
			throws UnknownHostException, Exception, UnsupportedEncodingException, IOException, ClientProtocolException {
		// A new client is built for every request and closed in the finally below, so no
		// connections are reused between calls.
		CloseableHttpClient httpClient = HttpClientBuilder.create().build();//该类是实现了HttpClient接口
		HttpPost httpPost = new HttpPost(client.getUrl());//声明httpPost请求
		String json = null;
		//判断请求数据是否为空
		if(client!=null&&CommonsUtil.isNotNull(client.getRequestData())){
			// Client requests are wrapped in an HttpClientRequest envelope carrying the local host
			// address, the formatted time and the system number; server requests send the raw data
			// unchanged.
			if(!isServerReq){
				HttpClientRequest request = new HttpClientRequest();
				request.setClientIp(InetAddress.getLocalHost().getHostAddress());
				request.setClientRequestTime(CommonsUtil.formatTimeNotCharToString(new Date()));
				request.setSystemNo(client.getSystemNo());
				String requestData = client.getRequestData();
				String keyProperty = client.getKey();
				// When a key property name is set, its configured value is passed to DesUtils to
				// encrypt the data; without one, the data goes in as given.
				if(keyProperty!=null){
					String key = PropertyConfigurer.getContextProperty(keyProperty);
					DesUtils desUtils = new DesUtils(key);//创建一个DesUtils类的对象
					requestData = desUtils.encrypt(client.getRequestData());
				}
				request.setRequestData(requestData);
				json = gson.toJson(request);
			} else {
				json = client.getRequestData();
			}
			
			List<NameValuePair> ps = new ArrayList<NameValuePair>();//NameValuePair为name-value的，我们也可以叫name-pair
			// The payload travels as one form field, CLIENT_REQUEST_KEY; server requests also add
			// SERVER_REQUEST_API=server as a marker.
			ps.add(new BasicNameValuePair(HttpApiConstant.CLIENT_REQUEST_KEY, json));
			if (isServerReq) {
				ps.add(new BasicNameValuePair(HttpApiConstant.SERVER_REQUEST_API, "server"));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(ps, "UTF-8"));
			httpPost.addHeader("Content-type", "application/json");
		}
		CloseableHttpResponse response = null;
		try{
			response = httpClient.execute(httpPost);//用于响应post请求
			if(response.getEntity()!=null){
				// Buffering copies the body into memory, so callers can still read it after the
				// client is closed in the finally block.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));//关闭httpClient前先读取响应内容
			}
		}finally{
			if(httpClient!=null){
				httpClient.close();
			}
		}
		// The caller owns the returned response and must close it, as the public methods do in
		// their finally blocks.
		return response;
	}
}
