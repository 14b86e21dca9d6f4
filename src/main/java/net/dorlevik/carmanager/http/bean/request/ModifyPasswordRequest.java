/*
 * Holds a username with the old and new password for a password change, as a bean on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class ModifyPasswordRequest extends HttpRequest {
    private String username;
    private String oldPassword;
    /**
     * Stored as given; nothing here compares it with the old password or checks its length.
     */
    private String newPassword;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
