/*
 * Holds the company, car-number filter, paging and two boolean switches of a car list query, as a
 * bean on HttpRequest that stores every value unchecked.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetCarListRequest extends HttpRequest {
    private Long companyId;
    private String carNo;
    /**
     * Page and size default to 0, and nothing here keeps them positive.
     */
    private int page;
    private int size;
    /**
     * Both flags are false until set, and companyId alone can be null.
     */
    private boolean hideSubCompany;
    private boolean containsMdt;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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

    public boolean isHideSubCompany() {
        return hideSubCompany;
    }

    public void setHideSubCompany(boolean hideSubCompany) {
        this.hideSubCompany = hideSubCompany;
    }

    public boolean isContainsMdt() {
        return containsMdt;
    }

    public void setContainsMdt(boolean containsMdt) {
        this.containsMdt = containsMdt;
    }
}
