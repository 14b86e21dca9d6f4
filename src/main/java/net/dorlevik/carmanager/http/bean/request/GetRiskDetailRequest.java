/*
 * Holds a long record id and an int user id for a risk detail query, both 0 until set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetRiskDetailRequest extends HttpRequest {
    private long id;
    private int userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
