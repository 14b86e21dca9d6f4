package net.dorlevik.videolibrary.bean;

/**
 * A JSON command sent to the stream server; the server reads the field "cmd".
 */
public class ImBase {
    /**
     * The name must stay cmd, because the server reads the command from the field of that name.
     */
    private String cmd;

    public ImBase(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
