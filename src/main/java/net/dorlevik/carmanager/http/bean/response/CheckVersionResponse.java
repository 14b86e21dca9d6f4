/*
 * Carries a minimum and a current version number and a url back from a version check, on top of
 * the error code and message from HttpResponse.
 */
package net.dorlevik.carmanager.http.bean.response;

public class CheckVersionResponse extends HttpResponse {
    /**
     * Ints, 0 until set.
     */
    private int minVersion;
    private int curVersion;
    private String url;

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(int curVersion) {
        this.curVersion = curVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
