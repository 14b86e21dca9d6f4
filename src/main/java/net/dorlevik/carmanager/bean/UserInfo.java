/*
 * Holds one user's account data: int settings and flags, identity strings, company id and name, an
 * Authority of per-feature int values, and the strings pushTag and wsUrl. Every field goes through
 * a plain getter and setter with no checks or conversions, and no setter touches any other field.
 */
package net.dorlevik.carmanager.bean;

public class UserInfo {
    private int dateTimeFormat;
    private int userId;
    private String username;
    private String name;
    /**
     * Boxed Long, so it is null until set, unlike userId, which defaults to 0.
     */
    private Long companyId;
    private String companyName;
    /**
     * Authority is a non-static inner class, so Java code can only create one with an enclosing
     * UserInfo, as in info.new Authority().
     */
    private Authority authority;
    /**
     * pushTag and wsUrl start as empty strings, so they are non-null unless a setter passes null.
     */
    private String pushTag="";
    private String wsUrl="";
    /**
     * photoStatistics, risk and portrait default to 0 when never set, so an unset value looks the
     * same as an explicit 0.
     */
    private int photoStatistics;
    private int risk;
    private int portrait;
    public int getDateTimeFormat() {
        return dateTimeFormat;
    }

    public void setDateTimeFormat(int dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public String getPushTag() {
        return pushTag;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public int getPhotoStatistics() {
        return photoStatistics;
    }

    public void setPhotoStatistics(int photoStatistics) {
        this.photoStatistics = photoStatistics;
    }

    public int getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public int getPortrait() {
        return portrait;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    /**
     * Each int value is stored exactly as set; nothing here limits the range.
     */
    public class Authority {
        private int monitor;
        private int alarm;
        private int operation;
        private int message;
        private int media;
        private int voip;

        public int getMonitor() {
            return monitor;
        }

        public void setMonitor(int monitor) {
            this.monitor = monitor;
        }

        public int getAlarm() {
            return alarm;
        }

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public int getMessage() {
            return message;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public int getMedia() {
            return media;
        }

        public void setMedia(int media) {
            this.media = media;
        }

        public int getVoip() {
            return voip;
        }

        public void setVoip(int voip) {
            this.voip = voip;
        }
    }
}
