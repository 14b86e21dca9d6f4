/*
 * Carries one set of seven driving-event counts under the name data. Only the counts are stored,
 * so any share of the whole must be worked out by the reader; for example, 20 overspeeds out of 80
 * events in total is 25 percent. SecurityPie is a non-static inner class, so it is built as
 * response.new SecurityPie().
 */
package net.dorlevik.carmanager.http.bean.response;

/**
 * 安全统计
 */
public class SafetyStatisticsResponse extends HttpResponse {

    private SecurityPie data;

    /**
     * Null until set.
     */
    public SecurityPie getData() {
        return data;
    }

    public void setData(SecurityPie data) {
        this.data = data;
    }

    /**
     * All seven fields are primitive ints, so an unset count reads 0 and cannot be told apart from
     * a real 0. There is no total field, so a sum must add all seven getters.
     */
    public class SecurityPie {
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

        public int getIllegalDrivingCount() {
            return illegalDrivingCount;
        }

        public void setIllegalDrivingCount(int illegalDrivingCount) {
            this.illegalDrivingCount = illegalDrivingCount;
        }

        public int getOverSpeedCount() {
            return overSpeedCount;
        }

        public void setOverSpeedCount(int overSpeedCount) {
            this.overSpeedCount = overSpeedCount;
        }

        public int getAnxiousAccelerateCount() {
            return anxiousAccelerateCount;
        }

        public void setAnxiousAccelerateCount(int anxiousAccelerateCount) {
            this.anxiousAccelerateCount = anxiousAccelerateCount;
        }

        public int getAnxiousSlowdownCount() {
            return anxiousSlowdownCount;
        }

        public void setAnxiousSlowdownCount(int anxiousSlowdownCount) {
            this.anxiousSlowdownCount = anxiousSlowdownCount;
        }

        public int getPhoneCount() {
            return phoneCount;
        }

        public void setPhoneCount(int phoneCount) {
            this.phoneCount = phoneCount;
        }

        public int getSmokingCount() {
            return smokingCount;
        }

        public void setSmokingCount(int smokingCount) {
            this.smokingCount = smokingCount;
        }

        public int getFatigueCount() {
            return fatigueCount;
        }

        public void setFatigueCount(int fatigueCount) {
            this.fatigueCount = fatigueCount;
        }
    }
}
