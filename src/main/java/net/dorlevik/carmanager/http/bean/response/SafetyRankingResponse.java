/*
 * Carries a list of safety ranking entries, each naming a company and a driver with a total score.
 * The list order is kept exactly as set; this class does not sort by count or check for repeated
 * companies.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

/**
 * 安全排名
 */
public class SafetyRankingResponse extends HttpResponse {

    private List<CompanySecurity> data;

    public List<CompanySecurity> getData() {
        return data;
    }

    public void setData(List<CompanySecurity> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so entries are built as response.new CompanySecurity(); an unset
     * companyId or count reads 0.
     */
    public class CompanySecurity {
        // 公司id
        private long companyId;

        // 公司名称
        private String companyName;

        // 安全总分
        private int count;

        // 司机资格证号
        private String driverCertificateId;

        // 司机姓名
        private String driverName;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        public long getCompanyId() {
            return this.companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return this.companyName;
        }

        /**
         * The certificate number is held as text, so leading zeros in it are kept.
         */
        public String getDriverCertificateId() {
            return driverCertificateId;
        }

        public void setDriverCertificateId(String driverCertificateId) {
            this.driverCertificateId = driverCertificateId;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }
    }
}
