/*
 * Carries a list of operating records as one reply; the list stays null until setOperateInfo
 * stores one, and is returned uncopied.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.OperateInfo;

public class GetOperateInfoResponse extends HttpResponse {

    private List<OperateInfo> operateInfo;

    public List<OperateInfo> getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(List<OperateInfo> operateInfo) {
        this.operateInfo = operateInfo;
    }
}
