/*
 * Base request body holding an account and a company id and serializing itself to JSON.
 */
package net.dorlevik.carmanager.http.bean.request;

import com.google.gson.Gson;

public class HttpRequest
{

	private String userAccount;
	private Long userCompanyId;


	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public Long getUserCompanyId() {
		return userCompanyId;
	}

	public void setUserCompanyId(Long userCompanyId) {
		this.userCompanyId = userCompanyId;
	}

	/**
	 * 将java对象转换成json字符串
	 */
	public String toJsonString() {
		// A new Gson is made on each call. toJson(this) reflects on the runtime subclass, so the
		// subclass's fields are written alongside these two.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
