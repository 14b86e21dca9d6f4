/*
 * Holds a company, a sub-company switch, a search key and paging for a driver list query, as a
 * bean on HttpRequest that stores values unchecked.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetDriverListRequest extends HttpRequest {
    private Long companyId;
    /**
     * False until set; page and size likewise start at 0, and key starts at null.
     */
    private boolean hideSubCompany;
    private String key;
    private int page;
    private int size;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public boolean isHideSubCompany() {
        return hideSubCompany;
    }

    public void setHideSubCompany(boolean hideSubCompany) {
        this.hideSubCompany = hideSubCompany;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
