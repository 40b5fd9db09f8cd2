// Stand-in for the configuration module: finds a configuration by name; the host implements it.
package com.e1c.chassis.config;

public interface IConfiguratorFactory {
    <T> IConfigurator<T> getConfigurator(String name, Class<T> type);
}
