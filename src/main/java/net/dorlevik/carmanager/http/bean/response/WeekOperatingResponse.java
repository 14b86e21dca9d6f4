/*
 * Carries a weekly operating report in an HTTP response. The response wraps one WeekOperating,
 * which groups three OperatingData snapshots: the current week, the previous week, and the same
 * week a year earlier. Each snapshot is a flat set of float figures with plain getters and
 * setters, and nothing is computed here. Both nested types are inner (non-static) classes. So a
 * WeekOperating needs an enclosing WeekOperatingResponse, and an OperatingData needs an enclosing
 * WeekOperating.
 */
package net.dorlevik.carmanager.http.bean.response;

public class WeekOperatingResponse extends HttpResponse {

    /**
     * Null until setWeekOperating runs, so readers of the report must check it.
     */
    private WeekOperating weekOperating;

    public WeekOperating getWeekOperating() {
        return weekOperating;
    }

    public void setWeekOperating(WeekOperating weekOperating) {
        this.weekOperating = weekOperating;
    }

    /**
     * Inner class: outside the response it is created as response.new WeekOperating().
     */
    public class WeekOperating {
        /**
         * Each period stays null until its setter runs.
         */
        private OperatingData thisWeek;
        private OperatingData lastWeek;
        private OperatingData lastYearWeek;

        public OperatingData getThisWeek() {
            return thisWeek;
        }

        public void setThisWeek(OperatingData thisWeek) {
            this.thisWeek = thisWeek;
        }

        public OperatingData getLastWeek() {
            return lastWeek;
        }

        public void setLastWeek(OperatingData lastWeek) {
            this.lastWeek = lastWeek;
        }

        public OperatingData getLastYearWeek() {
            return lastYearWeek;
        }

        public void setLastYearWeek(OperatingData lastYearWeek) {
            this.lastYearWeek = lastYearWeek;
        }

        /**
         * Figures are stored exactly as set, and none is derived from another here. Rates and
         * averages must arrive already computed, and any figure never set reads as 0.
         */
        public class OperatingData {
            private float dailyMoneyCount;
            private float dailyBizCount;
            private float totalMileage;
            private float mileage;
            private float emptyMileage;
            private float mileageRate;
            private float avgMoneyCount;
            private float avgMileage;

            public float getDailyMoneyCount() {
                return dailyMoneyCount;
            }

            public void setDailyMoneyCount(float dailyMoneyCount) {
                this.dailyMoneyCount = dailyMoneyCount;
            }

            public float getDailyBizCount() {
                return dailyBizCount;
            }

            public void setDailyBizCount(float dailyBizCount) {
                this.dailyBizCount = dailyBizCount;
            }

            public float getTotalMileage() {
                return totalMileage;
            }

            public void setTotalMileage(float totalMileage) {
                this.totalMileage = totalMileage;
            }

            public float getMileage() {
                return mileage;
            }

            public void setMileage(float mileage) {
                this.mileage = mileage;
            }

            public float getEmptyMileage() {
                return emptyMileage;
            }

            public void setEmptyMileage(float emptyMileage) {
                this.emptyMileage = emptyMileage;
            }

            public float getMileageRate() {
                return mileageRate;
            }

            public void setMileageRate(float mileageRate) {
                this.mileageRate = mileageRate;
            }

            public float getAvgMoneyCount() {
                return avgMoneyCount;
            }

            public void setAvgMoneyCount(float avgMoneyCount) {
                this.avgMoneyCount = avgMoneyCount;
            }

            public float getAvgMileage() {
                return avgMileage;
            }

            public void setAvgMileage(float avgMileage) {
                this.avgMileage = avgMileage;
            }
        }
    }
}
