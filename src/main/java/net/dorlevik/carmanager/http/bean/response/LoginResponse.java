/*
 * Carries the UserInfo of a login call alongside the error code and message from HttpResponse.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.UserInfo;

public class LoginResponse extends HttpResponse {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
