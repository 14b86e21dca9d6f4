/*
 * Carries several ids in one String field and a single int reason. The setters do no splitting or
 * validation.
 */
package net.dorlevik.carmanager.http.bean.request;

public class ChangePhotoReasonRequest extends HttpRequest {
    private String ids;
    private int reason;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
