/*
 * Holds an int user id, a long id and an int operation type as a subclass of HttpRequest. All
 * three are primitives, so an unset field reads 0 rather than null.
 */
package net.dorlevik.carmanager.http.bean.request;

public class AddRiskLogRequest extends HttpRequest {
    private int userId;
    private long id;
    private int operationType;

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

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
