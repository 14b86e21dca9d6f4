/*
 * Carries a list of company records under the name subcompany; the getter returns null until a
 * list is set, then that same list.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.CompanyInfo;

/**
 * 下级公司列表
 */
public class GetSubcompanyResponse extends HttpResponse {

    private List<CompanyInfo> subcompany;

    public List<CompanyInfo> getSubcompany() {
        return subcompany;
    }

    public void setSubcompany(List<CompanyInfo> subcompany) {
        this.subcompany = subcompany;
    }
}
