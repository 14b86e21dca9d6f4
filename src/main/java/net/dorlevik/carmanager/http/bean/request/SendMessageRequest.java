/*
 * Holds message text, target ids, a company and a username for sending a message, as a bean on
 * HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class SendMessageRequest extends HttpRequest {
    private String content;
    /**
     * All target ids are held in one string; nothing here splits it, so any separator is left to
     * the caller.
     */
    private String mdtIds;
    private Long companyId;
    private String username;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMdtIds() {
        return mdtIds;
    }

    public void setMdtIds(String mdtIds) {
        this.mdtIds = mdtIds;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
