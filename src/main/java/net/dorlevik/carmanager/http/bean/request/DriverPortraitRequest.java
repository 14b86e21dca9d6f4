/*
 * Carries a certificate id, an int user id and an int type as a subclass of HttpRequest. The ints
 * read 0 and the id reads null until set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class DriverPortraitRequest extends HttpRequest {
    private String certificateId;
    private int userId;
    private int type;

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
