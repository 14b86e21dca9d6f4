/*
 * Three int fields, type, os and version, in a subclass of HttpRequest. Each stays 0 until its
 * setter is called, and none is range-checked.
 */
package net.dorlevik.carmanager.http.bean.request;

public class CheckVersionRequest extends HttpRequest {
    private int type;
    private int os;
    private int version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
