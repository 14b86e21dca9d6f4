/*
 * Wraps one int user id, 0 until set, for a real-time risk query.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetRealtimeRiskRequest extends HttpRequest {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
