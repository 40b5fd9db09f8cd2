// Stand-in for the server configuration module: the "server" configuration, with the one setting used here.
package com.e1c.g5rt.server.config;

public class ServerConfig {
    private int activeEndpointWorkerThreadsCount = Runtime.getRuntime().availableProcessors();

    public int getActiveEndpointWorkerThreadsCount() {
        return activeEndpointWorkerThreadsCount;
    }

    public void setActiveEndpointWorkerThreadsCount(int activeEndpointWorkerThreadsCount) {
        this.activeEndpointWorkerThreadsCount = activeEndpointWorkerThreadsCount;
    }
}
