/*
 * Plain holder for an id, username and password, with getters and setters and no logic. The id is
 * a boxed Long, so it stays null until assigned.
 */
package net.dorlevik.carmanager.dao.bean;

/**
 * The credentials kept for auto-login.
 */
public class UserLoginInfo {
    private Long id;
    private String username;
    private String password;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
