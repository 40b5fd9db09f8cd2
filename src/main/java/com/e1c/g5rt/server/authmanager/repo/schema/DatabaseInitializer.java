/*
 * Brings up the auth manager database during the infrastructure lifecycle group and tears it down
 * again. On activation it first sizes the deferred interruption executor from the server config's
 * active endpoint worker thread count. It then starts the database instance with an upgrade plan
 * made of the initial schema plus the v1/AddTTL script. On deactivation the steps run in reverse:
 * the database stops first and the executor afterwards, so no database work is left queued behind
 * a stopped executor.
 */
package com.e1c.g5rt.server.authmanager.repo.schema;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.app.runtime.api.ShutdownRequest;
import com.e1c.chassis.config.IConfigurator;
import com.e1c.chassis.config.IConfiguratorFactory;
import com.e1c.g5rt.server.authmanager.repo.shared.AuthManagerQualifier;
import com.e1c.g5rt.server.config.ServerConfig;
import com.e1c.g5rt.server.dbms.instance.DatabaseInstance;
import com.e1c.g5rt.server.dbms.upgrade.UpgradePlanBuilder;
import com.e1c.g5rt.server.dbms.upgrade.UpgradeStep;
import com.e1c.g5rt.server.deferred.interruption.DeferredInterruptionExecutor;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AuthManager.DbInitializer")
public class DatabaseInitializer {

    /**
     * Qualified instances tie this component to the auth manager's own database and executor, not
     * to other beans of the same type.
     */
    @AuthManagerQualifier
    @Autowired
    private DatabaseInstance dbmsInstance;
    @Autowired
    private IConfiguratorFactory configuratorFactory;
    @AuthManagerQualifier
    @Autowired
    private DeferredInterruptionExecutor executor;


    /**
     * The executor is initialized before the database starts, because repositories in this module
     * run their queries through it.
     */
    @Activate
    @LifecycleGroup("InfrastructureComponents-Init")
    void initialize() {
        LifecycleLogger.LOG.debug("The database executor will be initialized.");
        initializeExecutor();
        LifecycleLogger.LOG.debug("The database executor initialized.");

        LifecycleLogger.LOG.debug("An upgrade plan for the auth manager database will be built.");
        // The plan lists the initial schema followed by the v1/AddTTL step, so new upgrade scripts
        // are appended as further steps after it.
        final UpgradePlanBuilder upgradePlanBuilder =
            UpgradePlanBuilder.newPlan()
                .initial()
                .step(UpgradeStep.newStep().script("v1/AddTTL"))
                .build();
        LifecycleLogger.LOG.debug("The upgrade plan for the auth manager database has been built.");

        LifecycleLogger.LOG.debug("Auth manager database with the upgrade plan will be started.");
        // The first argument names the schema resource used together with the plan when the
        // instance starts.
        dbmsInstance.start("DatabaseSchema", upgradePlanBuilder);
        LifecycleLogger.LOG.debug("Auth manager database with the upgrade plan has been started.");
    }

    @Deactivate
    @LifecycleGroup("InfrastructureComponents-Init")
    void shutdown(ShutdownRequest request) {
        dbmsInstance.stop();
        LifecycleLogger.LOG.debug("Auth manager database has been stopped.");

        LifecycleLogger.LOG.debug("The database executor will be stopped.");
        // The request's fast flag is passed through, so a fast shutdown also asks the executor for
        // a fast stop.
        executor.shutdown(request.isFast());
        LifecycleLogger.LOG.debug("The database executor stopped.");
    }

    private void initializeExecutor() {
        final IConfigurator<ServerConfig> configurator =
            configuratorFactory.getConfigurator("server", ServerConfig.class);
        final ServerConfig config = configurator.getConfig();
        // Executor concurrency matches the server's active endpoint worker thread count, read from
        // the "server" configuration section.
        final int concurrency = config.getActiveEndpointWorkerThreadsCount();
        executor.initialize(concurrency);
    }

}
