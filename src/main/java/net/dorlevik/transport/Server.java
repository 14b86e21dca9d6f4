package net.dorlevik.transport;

import java.net.InetSocketAddress;

import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Generic server
 *
 */
public abstract class Server {
    private static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(Server.class);
    private org.apache.mina.filter.codec.ProtocolCodecFactory codecFactory;
    private SessionHandler handler;
    private org.apache.mina.core.service.IoAcceptor acceptor;
    private boolean initialized = false;
    /**
     * Port and idle timeout apply only at initAcceptor, so changes made after the first start are
     * ignored until setProtocol resets initialization.
     */
    private int port = 60000;
    private int idleTimeout = 30;
    private int backlog = 10;
    private TransportType protocol = TransportType.TCP;

    /**
     * Initializes this server.<br>
     * This method need not be invoked manually, because it will be invoked
     * automatically when startServer() is invoked.
     *
     * @see startServer
     */
    private void initAcceptor() {
        if (protocol == TransportType.TCP) {
            // The true flag is set only for TCP; UDP gets its idle timeout through its own session
            // config object instead.
            NioSocketAcceptor tcpAcceptor = new NioSocketAcceptor();
            tcpAcceptor.setReuseAddress(true);
            this.acceptor = tcpAcceptor;
            acceptor.getSessionConfig().setReaderIdleTime(idleTimeout);
        }
        if (protocol == TransportType.UDP) {
            org.apache.mina.transport.socket.nio.NioDatagramAcceptor udpAcceptor = new org.apache.mina.transport.socket.nio.NioDatagramAcceptor();
            udpAcceptor.setSessionRecycler(new org.apache.mina.core.session.ExpiringSessionRecycler(idleTimeout));
            this.acceptor = udpAcceptor;
        }
        acceptor.setHandler(handler);
        acceptor.getFilterChain().addLast("codec", new org.apache.mina.filter.codec.ProtocolCodecFilter(codecFactory));

        initialized = true;
        log.debug("Server initialized");
    }

    /**
     * Starts this server.
     *
     * @return true if succeeded, false if failed
     * @exception Exception IOException throws
     */
    public final boolean startServer() throws Exception {
        // acceptor is null until the first start, so this check must come before any other use of
        // it.
        if (acceptor != null && acceptor.isActive()) {
            log.info("Server is already started");
            return false;
        }
        if (!initialized) {
            initAcceptor();
        }
        // Binds a wildcard address on the given port; an I/O failure propagates to the caller.
        acceptor.bind(new InetSocketAddress(port));
        log.info(protocol.toString() + " Server started at " + port);
        return true;
    }

    /**
     * Stops this server.
     *
     * @return true if succeeded, false if failed
     */
    public final boolean stopServer() {
        // Throws NullPointerException if called before startServer, because acceptor is still
        // null.
        if (acceptor.isActive()) {
            acceptor.unbind();
            log.info("Server stopped");
            return true;
        } else {
            log.info("Server is already stopped");
            return false;
        }
    }

    /**
     * Returns the count of all connected sessions.
     *
     * @return count of all connected sessions
     */
    public int getConnectedCount() {
        return acceptor.getManagedSessionCount();
    }

    /**
     * Ignored while the acceptor is active; otherwise the next startServer builds a new acceptor.
     */
    public Server setProtocol(TransportType protocol) {
        if (acceptor == null || !acceptor.isActive()) {
            this.protocol = protocol;
            this.initialized = false;
        }
        return this;
    }

    public TransportType getProtocol() {
        return this.protocol;
    }

    /**
     * @return the acceptor
     */
    public org.apache.mina.core.service.IoAcceptor getAcceptor() {
        return acceptor;
    }

    /**
     * @param acceptor the acceptor to set
     */
    protected void setAcceptor(org.apache.mina.core.service.IoAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    protected void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the idleTimeout
     */
    public int getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * @param idleTimeout the idleTimeout to set
     */
    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * @return the backlog
     */
    public int getBacklog() {
        return backlog;
    }

    /**
     * @param backlog the backlog to set
     */
    protected void setBacklog(int backlog) {
        this.backlog = backlog;
    }

    /**
     * @return the codecFactory
     */
    public org.apache.mina.filter.codec.ProtocolCodecFactory getCodecFactory() {
        return codecFactory;
    }

    /**
     * @param codecFactory the codecFactory to set
     */
    protected void setCodecFactory(org.apache.mina.filter.codec.ProtocolCodecFactory codecFactory) {
        this.codecFactory = codecFactory;
    }

    /**
     * @return the session handler
     */
    public SessionHandler getHandler() {
        return handler;
    }

    /**
     * @param handler the session handler to set
     */
    protected void setHandler(SessionHandler handler) {
        this.handler = handler;
    }

    /**
     * @return the initialized
     */
    public boolean isInitialized() {
        return initialized;
    }
}
