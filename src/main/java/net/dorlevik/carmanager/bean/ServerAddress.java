package net.dorlevik.carmanager.bean;

/**
 * Server entry built from a three-element string array.
 */
public class ServerAddress {
    public String ip;
    public String wsIp;//websocket ip
    public String name;

    /**
     * @param data 0:ip 1:websocket ip 2:服务器名字
     */
    public ServerAddress(String[] data) {
        // The array needs at least three elements, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        ip = data[0];
        wsIp = data[1];
        name = data[2];
    }
}
