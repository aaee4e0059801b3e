/*
 * Codes checked against HTTP status lines and reply statusCode fields.
 */
package com.cyredex.www.commons.constant;

/**
 * 
 * http服务状态类
 * 
 */
public class HttpStatusConstant {

	public static final int SERVER_CODE_SUCCESS = 200;// 成功常量值

	public static final int SERVER_CODE_FAIL = 400;// 失败常量值

}
