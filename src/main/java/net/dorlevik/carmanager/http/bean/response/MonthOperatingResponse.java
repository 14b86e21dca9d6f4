/*
 * Carries operating figures for three months side by side: the current month, the previous month
 * and the same month a year earlier, each as one OperatingData block. MonthOperating and
 * OperatingData are non-static inner classes, so a reply is built from the outside in:
 * response.new MonthOperating(), then monthOperating.new OperatingData(). No figure is computed or
 * checked here; every value is stored as set.
 */
package net.dorlevik.carmanager.http.bean.response;

/**
 * 月营运数据
 */
public class MonthOperatingResponse extends HttpResponse {

    /**
     * Null until set, so getMonthOperating().getThisMonth() throws NullPointerException on a reply
     * where it was never filled.
     */
    private MonthOperating monthOperating;

    public MonthOperating getMonthOperating() {
        return monthOperating;
    }

    public void setMonthOperating(MonthOperating monthOperating) {
        this.monthOperating = monthOperating;
    }

    public class MonthOperating {
        /**
         * The three blocks are independent objects; nothing here compares them or derives one from
         * another, and any of them may be null.
         */
        private OperatingData thisMonth;
        private OperatingData lastMonth;
        private OperatingData lastYearMonth;

        public OperatingData getThisMonth() {
            return thisMonth;
        }

        public void setThisMonth(OperatingData thisMonth) {
            this.thisMonth = thisMonth;
        }

        public OperatingData getLastMonth() {
            return lastMonth;
        }

        public void setLastMonth(OperatingData lastMonth) {
            this.lastMonth = lastMonth;
        }

        public OperatingData getLastYearMonth() {
            return lastYearMonth;
        }

        public void setLastYearMonth(OperatingData lastYearMonth) {
            this.lastYearMonth = lastYearMonth;
        }

        /**
         * Each float keeps about seven significant digits, so a revenue of 12345678.9 reads back
         * as 12345679.0; only carCount is an int.
         */
        public class OperatingData {

            // 车数
            private int carCount;

            // 营收
            private float moneyCount;

            // 日均营收
            private float dailyMoneyCount;

            // 日均营收笔数
            private float dailyBizCount;

            // 总里程
            private float totalMileage;

            // 重车里程
            private float mileage;

            // 空车里程
            private float emptyMileage;

            // 重空车比率
            private float mileageRate;

            // 单车平均营收
            private float avgMoneyCount;

            // 单车平均公里数
            private float avgMileage;

            /**
             * An unset count reads 0, and an unset float field reads 0.0.
             */
            public int getCarCount() {
                return carCount;
            }

            public void setCarCount(int carCount) {
                this.carCount = carCount;
            }

            public float getMoneyCount() {
                return moneyCount;
            }

            public void setMoneyCount(float moneyCount) {
                this.moneyCount = moneyCount;
            }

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

            /**
             * Total, loaded and empty mileage are stored separately; setting one does not update
             * the others.
             */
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

            /**
             * The rate is stored as given and is not recomputed when mileage or emptyMileage
             * changes.
             */
            public void setMileageRate(float mileageRate) {
                this.mileageRate = mileageRate;
            }

            public float getAvgMoneyCount() {
                return avgMoneyCount;
            }

            /**
             * Per-car averages are stored, not derived from carCount, so a carCount of 0 causes no
             * division here.
             */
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
