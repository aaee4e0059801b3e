package com.cyredex.www.commons.util;

import static org.junit.Assert.*;

import com.cyredex.www.commons.component.HttpClient;
import com.cyredex.www.commons.component.HttpClientRequest;
import com.cyredex.www.commons.component.HttpClientUtils4IBM;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpClientUtils4IBM与HttpClientUtil的测试，本地HttpServer记录请求并按测试设定应答
 *
 */
public class HttpClientUtilTest {
	private static HttpServer server;
	private static String url;
	private static String received;
	private static int status;
	private static String reply;

	public static class Item {
		public String name;
		public int count;
	}

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				received = s.hasNext() ? s.next() : "";
			}
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void answer(int code, String body) {
		status = code;
		reply = body;
	}

	private static Map<String, String> form() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : received.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	private static HttpClient client(String data, String key) {
		HttpClient client = new HttpClient();
		client.setUrl(url);
		client.setRequestData(data);
		client.setSystemNo("SYS01");
		client.setKey(key);
		return client;
	}

	@Test
	public void httpPost2JsonReturnsObjOrThrowsMsg() throws Exception {
		answer(200, "{\"resCode\":\"00100000\",\"msg\":\"ok\",\"obj\":{\"id\":7}}");
		JSONObject obj = HttpClientUtils4IBM.httpPost2Json(url, "{\"name\":\"张三\"}");
		assertEquals(7, obj.getInt("id"));
		assertEquals("{\"name\":\"张三\"}", received);

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "张三");
		assertEquals(7, HttpClientUtils4IBM.httpPost2Json(url, params).getInt("id"));
		assertEquals("张三", form().get("name"));

		answer(200, "{\"resCode\":\"00100001\",\"msg\":\"参数错误\",\"obj\":null}");
		try {
			HttpClientUtils4IBM.httpPost2Json(url, params);
			fail();
		} catch (Exception e) {
			assertEquals("参数错误", e.getMessage());
		}

		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		String down = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
		closed.close();
		try {
			HttpClientUtils4IBM.httpPost2Json(down, "{}");
			fail();
		} catch (IOException e) {
		}
		try {
			HttpClientUtils4IBM.httpPost2Json(down, params);
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void httpPost4StringWrapsAndEncryptsClientRequest() throws Exception {
		answer(200, "{\"statusCode\":200,\"resultInfo\":\"done\"}");
		assertEquals("done", HttpClientUtil.httpPost4String(client("{\"a\":1}", "des.key"), false).getResultInfo());
		Map<String, String> form = form();
		assertFalse(form.containsKey("SERVER_REQUEST_API"));
		HttpClientRequest request = new Gson().fromJson(form.get("CLIENT_REQUEST_KEY"), HttpClientRequest.class);
		assertNotNull(request.getClientIp());
		assertTrue(request.getClientRequestTime().matches("\\d{14}"));
		assertEquals("SYS01", request.getSystemNo());
		String key = PropertyConfigurer.getContextProperty("des.key");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(request.getRequestData()));
		assertEquals("{\"a\":1}", new String(plain, "UTF-8"));
	}

	@Test
	public void httpPost4StringSendsServerRequestRawAndThrowsOnHttpError() throws Exception {
		answer(200, "{\"statusCode\":200,\"resultInfo\":null}");
		HttpClientUtil.httpPost4String(client("{\"a\":1}", "des.key"), true);
		assertEquals("{\"a\":1}", form().get("CLIENT_REQUEST_KEY"));
		assertEquals("server", form().get("SERVER_REQUEST_API"));

		answer(500, "{}");
		try {
			HttpClientUtil.httpPost4String(client("{\"a\":1}", null), true);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("500"));
		}
	}

	@Test
	public void httpPost4ListAndClassReadResultInfo() throws Exception {
		answer(200, "{\"statusCode\":200,\"resultInfo\":[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]}");
		@SuppressWarnings("unchecked")
		List<Item> list = (List<Item>) HttpClientUtil.httpPost4List(client("[]", null), Item.class, true).getResultInfo();
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).name);
		assertEquals(2, list.get(1).count);

		answer(200, "{\"statusCode\":200,\"resultInfo\":{\"name\":\"c\",\"count\":3}}");
		Item item = (Item) HttpClientUtil.httpPost4Class(client("{}", null), Item.class, true).getResultInfo();
		assertEquals("c", item.name);
		assertEquals(3, item.count);
	}
}
