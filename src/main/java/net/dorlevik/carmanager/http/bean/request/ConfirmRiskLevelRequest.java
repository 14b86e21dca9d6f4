/*
 * Carries an int user id, a long id and an int level. All are primitives, so unset ones read 0,
 * and the setters accept any value.
 */
package net.dorlevik.carmanager.http.bean.request;

public class ConfirmRiskLevelRequest extends HttpRequest {
    private int userId;
    private long id;
    private int level;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
