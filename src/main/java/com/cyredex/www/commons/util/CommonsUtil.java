package com.cyredex.www.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具类
 *
 */
public class CommonsUtil {

	/**
	 * 判断字符串不为null且不为空
	 * @param str
	 * @return true为非空
	 */
	public static boolean isNotNull(String str) {
		return str != null && !str.isEmpty();
	}

	/**
	 * 时间格式化为不带分隔符的字符串
	 * @param date
	 * @return yyyyMMddHHmmss格式的字符串
	 */
	public static String formatTimeNotCharToString(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
}
