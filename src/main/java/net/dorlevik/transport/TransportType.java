package net.dorlevik.transport;

/**
 * Transport protocol of a connector or server
 *
 */
public enum TransportType {
    TCP, UDP
}
