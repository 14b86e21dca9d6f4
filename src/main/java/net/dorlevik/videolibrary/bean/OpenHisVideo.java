package net.dorlevik.videolibrary.bean;

/**
 * Opens recorded video between two times (history video has no caller in the app).
 */
public class OpenHisVideo extends ImBase {
    /**
     * Every instance sends this command name, since the constructor always passes it to ImBase.
     */
    public static final String CMD = "ws.video.openHis";

    /**
     * Both times are passed through as given; no format is checked here.
     */
    private String startTime;
    private String endTime;

    public OpenHisVideo(String startTime, String endTime) {
        super(CMD);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
