/*
 * Carries a car number, an int operator code, an account, a boxed company id and a description as
 * a subclass of HttpRequest. Values go in and out through plain setters and getters with no checks
 * or conversions.
 */
package net.dorlevik.carmanager.http.bean.request;

public class AddOperatorLogRequest extends HttpRequest {
    private String carNo;
    private int operator;
    private String account;
    /**
     * Boxed, so it can stay null when unset, unlike the int operator, which defaults to 0.
     */
    private Long companyId;
    private String description;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
