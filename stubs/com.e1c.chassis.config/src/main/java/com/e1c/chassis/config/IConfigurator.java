// Stand-in for the configuration module: gives one configuration object; the host implements it.
package com.e1c.chassis.config;

public interface IConfigurator<T> {
    T getConfig();
}
