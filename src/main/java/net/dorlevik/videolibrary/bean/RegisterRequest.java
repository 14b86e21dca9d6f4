/*
 * Holds the registration of one player as a value fixed at construction. The constructor hands CMD
 * to ImBase as the cmd and stores all twelve arguments. The class adds getters but no setters, so
 * afterwards only the inherited cmd can change.
 */
package net.dorlevik.videolibrary.bean;

/**
 * Registers one player (car, terminal and channel) with the stream server; the server replies
 * with the same cmd and a "result" (0 = success).
 */
public class RegisterRequest extends ImBase {
    /**
     * Every instance carries this string as its cmd, because the constructor always passes it to
     * ImBase.
     */
    public static final String CMD = "ws.video.register";

    private String carId;
    private String carNo;
    private String mdtId;
    private int channel;
    private int code;
    private long alarmId;
    private int alarmType;
    private String username;
    private int from;
    private long companyId;
    private long userId;
    private long riskId;

    /**
     * The arguments are positional and many share a type: four Strings, including the three at the
     * start, and four longs. A swapped pair still compiles, so callers must keep this exact order.
     */
    public RegisterRequest(String carId, String carNo, String mdtId, int channel, int code, long alarmId, int alarmType, String username, int from, long companyId, long userId, long riskId) {
        super(CMD);
        this.carId = carId;
        this.carNo = carNo;
        this.mdtId = mdtId;
        this.channel = channel;
        this.code = code;
        this.alarmId = alarmId;
        this.alarmType = alarmType;
        this.username = username;
        this.from = from;
        this.companyId = companyId;
        this.userId = userId;
        this.riskId = riskId;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getMdtId() {
        return mdtId;
    }

    public int getChannel() {
        return channel;
    }

    public int getCode() {
        return code;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getUsername() {
        return username;
    }

    public int getFrom() {
        return from;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getUserId() {
        return userId;
    }

    public long getRiskId() {
        return riskId;
    }
}
