/*
 * Holds a driver profile reply in three parts: the driver's identity and company, a block of
 * counts and totals, and a block of per-date series. Each part is a non-static inner class, so an
 * instance can only be created through an enclosing response, for example response.new
 * Statistics(). The outer getters and setters just store and hand back those part objects. Nothing
 * here computes or checks values; every field is filled through its setter and read back
 * unchanged.
 */
package net.dorlevik.carmanager.http.bean.response;

/**
 * 司机画像
 */
public class DriverPortraitResponse extends HttpResponse {

    /**
     * Null until setDriverInfo is called, so a chain such as getDriverInfo().getName() throws
     * NullPointerException on a reply whose identity part was never set.
     */
    private DriverInfo driverInfo;

    /**
     * Null until set, like the other two parts; the three parts are independent and this class
     * requires none of them.
     */
    private Statistics statistics;

    /**
     * Per-date series part, also null by default.
     */
    private Detail detail;

    /**
     * Identity block for one driver; its primitive fields read 0 and its String fields read null
     * until set.
     */
    public class DriverInfo {
        private long id;

        private String carNo;

        private String sex;

        /**
         * Age is kept as text, not a number, so any arithmetic must parse it first; the class does
         * no parsing or range check.
         */
        private String age;

        private String name;

        /**
         * Driving years is text as well and is stored exactly as given.
         */
        private String drivingYear;

        /**
         * Grade is a plain int with no range enforced here; an unset grade reads 0, the same as a
         * real 0.
         */
        private int grade;

        /**
         * Company id and company name are separate fields and nothing keeps them in step; setting
         * one leaves the other unchanged.
         */
        private long companyId;

        private String companyName;

        private String driverPhoto;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDrivingYear() {
            return drivingYear;
        }

        public void setDrivingYear(String drivingYear) {
            this.drivingYear = drivingYear;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public long getCompanyId() {
            return companyId;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        public String getDriverPhoto() {
            return driverPhoto;
        }

        public void setDriverPhoto(String driverPhoto) {
            this.driverPhoto = driverPhoto;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

    /**
     * Counts and totals for one driver. Every field is a primitive int, so an unset value reads 0,
     * and each value is capped at 2,147,483,647; adding one more wraps it to -2,147,483,648.
     */
    public class Statistics {
        // 司机安全水平
        private int risk;

        // 行驶里程
        private int mileage;

        // 超速次数
        private int overSpeedCount;

        // 疲劳次数
        private int fatigueCount;

        // 接打电话次数
        private int phoneCount;

        // 抽烟次数
        private int smokingCount;

        // 急加速次数
        private int anxiousAccelerateCount;

        // 急减速次数
        private int anxiousSlowdownCount;

        // 违规驾驶次数
        private int illegalDrivingCount;

        // 安全驾驶奖励
        private int money;

        /**
         * Unlike its neighbours this count has no label; it is stored and returned like the
         * others, with no link to them in this class.
         */
        private int count;

        // 总行驶里程
        private int totalMileage;

        // 报警次数
        private int alarmCount;

        /**
         * mileage and totalMileage are separate fields; setting one does not change the other, so
         * a caller that needs both must fill both.
         */
        public void setMileage(int mileage) {
            this.mileage = mileage;
        }

        public int getMileage() {
            return this.mileage;
        }

        public void setPhoneCount(int phoneCount) {
            this.phoneCount = phoneCount;
        }

        public int getPhoneCount() {
            return this.phoneCount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setSmokingCount(int smokingCount) {
            this.smokingCount = smokingCount;
        }

        public int getSmokingCount() {
            return this.smokingCount;
        }

        public void setAnxiousAccelerateCount(int anxiousAccelerateCount) {
            this.anxiousAccelerateCount = anxiousAccelerateCount;
        }

        public int getAnxiousAccelerateCount() {
            return this.anxiousAccelerateCount;
        }

        public void setFatigueCount(int fatigueCount) {
            this.fatigueCount = fatigueCount;
        }

        public int getFatigueCount() {
            return this.fatigueCount;
        }

        public void setRisk(int risk) {
            this.risk = risk;
        }

        public int getRisk() {
            return this.risk;
        }

        public void setIllegalDrivingCount(int illegalDrivingCount) {
            this.illegalDrivingCount = illegalDrivingCount;
        }

        public int getIllegalDrivingCount() {
            return this.illegalDrivingCount;
        }

        public void setOverSpeedCount(int overSpeedCount) {
            this.overSpeedCount = overSpeedCount;
        }

        public int getOverSpeedCount() {
            return this.overSpeedCount;
        }

        /**
         * The reward is an int, so fractions cannot be held; casting 12.5 to int before calling
         * this stores 12.
         */
        public void setMoney(int money) {
            this.money = money;
        }

        public int getMoney() {
            return this.money;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getAlarmCount() {
            return this.alarmCount;
        }

        public void setAnxiousSlowdownCount(int anxiousSlowdownCount) {
            this.anxiousSlowdownCount = anxiousSlowdownCount;
        }

        public int getAnxiousSlowdownCount() {
            return this.anxiousSlowdownCount;
        }

        public void setTotalMileage(int totalMileage) {
            this.totalMileage = totalMileage;
        }

        public int getTotalMileage() {
            return this.totalMileage;
        }
    }

    /**
     * Per-date series. The arrays are separate fields and nothing here checks that their lengths
     * match dates.length, so a reader indexing them by date position must check each length
     * itself.
     */
    public class Detail {
        // 日期
        private String[] dates;

        // 总体安全水平统计
        private int[] totalList;

        // 超速情况统计
        private int[] overSpeedList;

        // 疲劳驾驶情况统计
        private int[] fatigueList;

        // 接打电话情况统计
        private int[] phoneList;

        // 抽烟情况统计
        private int[] smokingList;

        // 急加速情况统计
        private int[] anxiousAccelerateList;

        // 急减速情况统计
        private int[] anxiousSlowdownList;

        // 违规驾驶情况统计
        private int[] illegalDrivingList;

        /**
         * Returns the stored array itself, not a copy, so changing an element through the result
         * changes this bean; every array getter in this class behaves the same way.
         */
        public String[] getDates() {
            return dates;
        }

        /**
         * Stores the reference given, so a later change to the caller's array shows up here too;
         * null is accepted.
         */
        public void setDates(String[] dates) {
            this.dates = dates;
        }

        public int[] getAnxiousAccelerateList() {
            return anxiousAccelerateList;
        }

        public void setAnxiousAccelerateList(int[] anxiousAccelerateList) {
            this.anxiousAccelerateList = anxiousAccelerateList;
        }

        public int[] getAnxiousSlowdownList() {
            return anxiousSlowdownList;
        }

        public void setAnxiousSlowdownList(int[] anxiousSlowdownList) {
            this.anxiousSlowdownList = anxiousSlowdownList;
        }

        public int[] getFatigueList() {
            return fatigueList;
        }

        public void setFatigueList(int[] fatigueList) {
            this.fatigueList = fatigueList;
        }

        public int[] getIllegalDrivingList() {
            return illegalDrivingList;
        }

        public void setIllegalDrivingList(int[] illegalDrivingList) {
            this.illegalDrivingList = illegalDrivingList;
        }

        public int[] getOverSpeedList() {
            return overSpeedList;
        }

        public void setOverSpeedList(int[] overSpeedList) {
            this.overSpeedList = overSpeedList;
        }

        public int[] getPhoneList() {
            return phoneList;
        }

        public void setPhoneList(int[] phoneList) {
            this.phoneList = phoneList;
        }

        public int[] getSmokingList() {
            return smokingList;
        }

        public void setSmokingList(int[] smokingList) {
            this.smokingList = smokingList;
        }

        public int[] getTotalList() {
            return totalList;
        }

        public void setTotalList(int[] totalList) {
            this.totalList = totalList;
        }
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    /**
     * The part must have been created through a DriverPortraitResponse instance, but it need not
     * be this one, and the method does not check.
     */
    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * As with the other part setters, passing null clears the part.
     */
    public void setDetail(Detail detail) {
        this.detail = detail;
    }
}
