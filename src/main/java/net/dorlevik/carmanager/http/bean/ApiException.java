/*
 * Checked exception that only passes its message string up to Exception.
 */
package net.dorlevik.carmanager.http.bean;

public class ApiException extends Exception
{

	public ApiException(String msg) {
		super(msg);
	}
}
