package com.cyredex.www.commons.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 读取classpath下config.properties的配置类
 *
 */
public class PropertyConfigurer {
	private static Logger log = Logger.getLogger(PropertyConfigurer.class);

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = PropertyConfigurer.class.getClassLoader().getResourceAsStream("config.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (Exception e) {
			log.error(e.toString());
		}
	}

	/**
	 * 获取配置项的值
	 * @param name
	 * 			配置项名称
	 * @return 配置项的值，不存在时为null
	 */
	public static String getContextProperty(String name) {
		return properties.getProperty(name);
	}
}
