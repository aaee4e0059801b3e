package com.cyredex.www.commons.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FtpUtil的测试，内嵌Apache FtpServer，在服务器主目录上检查结果
 *
 */
public class FtpUtilTest {
	private static FtpServer server;
	private static int port;
	private static File home;
	private static File local;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("ftp-home").toFile();
		local = Files.createTempDirectory("ftp-local").toFile();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("demo");
		user.setPassword("demo");
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
		port = serverFactory.getListener("default").getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static FtpUtil connected() {
		FtpUtil ftp = new FtpUtil();
		assertTrue(ftp.connect("/", "127.0.0.1", port, "demo", "demo"));
		return ftp;
	}

	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(home, path).toPath()), "UTF-8");
	}

	@Test
	public void connectChecksPassword() {
		connected();
		assertFalse(new FtpUtil().connect("/", "127.0.0.1", port, "demo", "wrong"));
	}

	@Test
	public void uploadFileAndDirectory() throws Exception {
		File one = write(new File(local, "single/one.txt"), "one");
		assertTrue(connected().upload(one));
		String[] parts = one.getPath().split("/");
		String dirs = String.join("/", Arrays.copyOfRange(parts, 1, parts.length - 2));
		assertEquals("one", read(dirs + "/one.txt"));

		File dir = new File(local, "tree");
		write(new File(dir, "top.txt"), "top");
		write(new File(dir, "sub/inner.txt"), "inner");
		assertTrue(connected().upload(dir));
		assertEquals("top", read("tree/top.txt"));
		assertEquals("inner", read("tree/sub/inner.txt"));
	}

	@Test
	public void uploadImgAndDeleteFile() throws Exception {
		assertTrue(connected().uploadImg("a/b", "img.png", new ByteArrayInputStream("png".getBytes("UTF-8"))));
		assertEquals("png", read("a/b/img.png"));

		File temp = write(new File(local, "temp.txt"), "temp");
		new FtpUtil().deleteFile(temp);
		assertFalse(temp.exists());
	}
}
