/*
 * Request body for listing subcompanies, with three boolean switches that each default to false.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetSubcompanyRequest extends HttpRequest
{
	/**
	 * Boxed Long so it can be absent: if it is left null, Gson's default settings omit it from the
	 * JSON. The three booleans always appear, as false if they were never set.
	 */
	private Long companyId;// 公司id
	/**
	 * 是否需要显示车辆数,true:显示,false:不显示
	 */
	private boolean showCarCount;
	/**
	 * 是否显示所有子公司,true:所有,false:按查询条件(companyId)
	 */
	private boolean showAllSubcompany;
	/**
	 * 是否需要显示司机数,true:显示,false:不显示
	 */
	private boolean showDriverCount;
	
	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public boolean isShowCarCount() {
		return showCarCount;
	}

	public void setShowCarCount(boolean showCarCount) {
		this.showCarCount = showCarCount;
	}

	public boolean isShowAllSubcompany() {
		return showAllSubcompany;
	}

	public void setShowAllSubcompany(boolean showAllSubcompany) {
		this.showAllSubcompany = showAllSubcompany;
	}

	public boolean isShowDriverCount() {
		return showDriverCount;
	}

	public void setShowDriverCount(boolean showDriverCount) {
		this.showDriverCount = showDriverCount;
	}
}
