/*
 * Request body carrying crash text as one string beside the inherited account fields.
 */
package net.dorlevik.carmanager.http.bean.request;

public class UploadCrashInfoRequest extends HttpRequest
{

	private String crashInfo;

	public String getCrashInfo() {
		return crashInfo;
	}

	public void setCrashInfo(String crashInfo) {
		this.crashInfo = crashInfo;
	}

}
