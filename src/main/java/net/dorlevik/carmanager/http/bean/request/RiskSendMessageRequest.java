/*
 * Holds what a message about a risk record needs: user, record id, car number, level, two int
 * options and the text, as a bean on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class RiskSendMessageRequest extends HttpRequest {
    private int userId;
    private long id;
    private String carNo;
    private int level;
    /**
     * Monitor and voice are plain ints, 0 until set, and no allowed values are checked.
     */
    private int monitor;
    private int voice;
    /**
     * Stored as given; it may be null or empty, as no setter checks it.
     */
    private String message;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMonitor() {
        return monitor;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
