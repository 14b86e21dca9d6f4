/*
 * Carries one boolean result, false until set, alongside the error fields from HttpResponse.
 */
package net.dorlevik.carmanager.http.bean.response;

public class RiskOperationResponse extends HttpResponse {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
