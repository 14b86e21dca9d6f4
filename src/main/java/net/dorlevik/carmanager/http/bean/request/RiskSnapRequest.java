/*
 * Holds a user id, a risk record id, a car number and a channel for a snapshot request, as a bean
 * on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class RiskSnapRequest extends HttpRequest {
    private int userId;
    private long id;
    private String carNo;
    /**
     * An int, 0 until set; no channel range is checked.
     */
    private int channel;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
