import com.cyredex.www.commons.component.HttpClient;
import com.cyredex.www.commons.component.HttpClientRequest;
import com.cyredex.www.commons.component.HttpClientUtils4IBM;
import com.cyredex.www.commons.util.FtpUtil;
import com.cyredex.www.commons.util.HttpClientUtil;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 本库的示例：Example API的URL FTP主机 端口 用户名 密码 上传的文件或目录
 *
 */
public class Example {

	public static class Item {
		public String name;
		public int count;
	}

	public static void main(String[] args) throws Exception {
		Gson gson = new Gson();
		String url = args[0];
		System.out.println("httpPost2Json(json): " + HttpClientUtils4IBM.httpPost2Json(url, "{\"name\":\"demo\"}"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "demo");
		System.out.println("httpPost2Json(params): " + HttpClientUtils4IBM.httpPost2Json(url, params));

		HttpClient client = new HttpClient();
		client.setUrl(url);
		client.setSystemNo("DEMO");
		client.setRequestData("{\"name\":\"demo\"}");
		client.setKey("des.key");
		System.out.println("httpPost4String: " + gson.toJson(HttpClientUtil.httpPost4String(client, false)));
		System.out.println("httpPost4Class: " + gson.toJson(HttpClientUtil.httpPost4Class(client, HttpClientRequest.class, false)));
		client.setKey(null);
		client.setRequestData("[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]");
		System.out.println("httpPost4List: " + gson.toJson(HttpClientUtil.httpPost4List(client, Item.class, true)));

		FtpUtil ftp = new FtpUtil();
		System.out.println("connect: " + ftp.connect("/", args[1], Integer.parseInt(args[2]), args[3], args[4]));
		System.out.println("upload: " + ftp.upload(new File(args[5])));
		System.out.println("uploadImg: " + ftp.uploadImg("img", "demo.png", new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		File temp = File.createTempFile("example", ".tmp");
		ftp.deleteFile(temp);
		System.out.println("deleteFile: " + !temp.exists());
	}
}
