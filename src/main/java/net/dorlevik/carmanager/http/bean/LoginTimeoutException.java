/*
 * ApiException subtype with a message-only constructor, so handlers that catch ApiException catch
 * it too.
 */
package net.dorlevik.carmanager.http.bean;

/**
 * 登录状态过期，需要重新登录
 * 
 */
public class LoginTimeoutException extends ApiException
{

	public LoginTimeoutException(String msg) {
		super(msg);
	}

}
