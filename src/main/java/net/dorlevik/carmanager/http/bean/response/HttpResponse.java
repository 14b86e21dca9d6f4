/*
 * Base of the response beans here, holding the error code and message they share; errCode is an
 * Integer, so it can be null.
 */
package net.dorlevik.carmanager.http.bean.response;

public class HttpResponse {
    private Integer errCode;
    private String errMsg;

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
