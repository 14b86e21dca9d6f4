package net.dorlevik.carmanager.bean.risk;

import java.util.List;

/**
 * Active risks counted per level, and today's alarm events counted per type.
 */
public class RiskTypeAndRiskLevel {
    private RiskLevel level;
    private List<RiskType> type;

    public RiskLevel getLevel() {
        return level;
    }

    public void setLevel(RiskLevel level) {
        this.level = level;
    }

    public List<RiskType> getType() {
        return type;
    }

    public void setType(List<RiskType> type) {
        this.type = type;
    }

    public static class RiskLevel {
        private int red;
        private int orange;
        private int yellow;

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public int getOrange() {
            return orange;
        }

        public void setOrange(int orange) {
            this.orange = orange;
        }

        public int getYellow() {
            return yellow;
        }

        public void setYellow(int yellow) {
            this.yellow = yellow;
        }
    }

    public static class RiskType {
        /**
         * The alarm type's display name.
         */
        private String alarmType;
        private int count;

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
