/**
 * Declares the auth manager repository module. It reads the database, config, lifecycle, crypto
 * and Spring JDBC modules it needs. Its shared, client and settings packages are visible only to
 * the listed auth and app manager modules. Packages are opened for reflection to Spring, to the
 * lifecycle runtime and to the dbms module.
 */
module com.e1c.g5rt.server.authmanager.repo {

    // G5 infa modules
    requires transitive com.e1c.g5rt.server.dbms;
    requires com.e1c.g5rt.server.config;
    requires com.e1c.g5rt.server.deferred.interruption;
    requires com.e1c.g5rt.server.instance.lifecycle;

    requires com.e1c.g5rt.server.auth.oidc;
    requires com.e1c.g5rt.server.authmanager.domain;
    requires com.e1c.g5rt.server.authmanager.negotiate;

    // infa modules
    requires com.e1c.annotations;
    requires com.e1c.chassis.app.lifecycle.api;
    requires com.e1c.chassis.app.runtime.api;
    requires com.e1c.chassis.config;

    // g5 modules
    requires com.e1c.g5rt.bytes;
    requires com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.utils.crypto;

    // java modules
    requires java.naming;
    requires java.sql;

    // 3p modules
    requires transitive spring.beans;
    // Spring modules are required transitively, so modules that read this one also read Spring's
    // types.
    requires transitive spring.context;
    requires transitive spring.core;
    requires com.google.common;
    requires com.h2database;
    requires org.slf4j;
    requires org.threeten.bp;
    requires com.zaxxer.hikari;
    requires transitive spring.jdbc;
    requires transitive spring.tx;


    // Only the named modules may compile against the shared repository package.
    exports com.e1c.g5rt.server.authmanager.repo.shared
            to com.e1c.g5rt.server.authmanager.app,
               com.e1c.g5rt.server.authmanager.system,
               com.e1c.g5rt.server.appmanager.webapp,
               com.e1c.g5rt.server.ans.appmanager.webapp,
               com.e1c.g5rt.server.authmanager.webapp;

    // spring.aop is included so Spring can create proxies for the repository types in this
    // package.
    exports com.e1c.g5rt.server.authmanager.repo.client
            to spring.aop,
               com.e1c.g5rt.server.authmanager.app,
               com.e1c.g5rt.server.authmanager.system;

    exports com.e1c.g5rt.server.authmanager.repo.settings
            to spring.aop,
               com.e1c.g5rt.server.authmanager.app,
               com.e1c.g5rt.server.authmanager.system;

    // This lets the dbms module reach the v1 package reflectively or through resource lookups.
    opens com.e1c.g5rt.server.authmanager.repo.schema.v1
            to com.e1c.g5rt.server.dbms;

    // Opening to Spring allows reflective bean creation and field injection into package-private
    // classes such as ClientRepository.
    opens com.e1c.g5rt.server.authmanager.repo.client
            to spring.core,
               spring.beans,
               spring.context;

    // The lifecycle runtime must reach the package-private @Activate method in SettingsRepository,
    // so it is opened here too.
    opens com.e1c.g5rt.server.authmanager.repo.settings
            to spring.core,
               spring.beans,
               spring.context,
               com.e1c.chassis.app.lifecycle;

    opens com.e1c.g5rt.server.authmanager.repo.shared
            to spring.core,
               spring.beans,
               spring.context,
               com.e1c.chassis.app.lifecycle;

    // The schema package is opened to the lifecycle runtime for DatabaseInitializer's @Activate
    // and @Deactivate methods, and to dbms.
    opens com.e1c.g5rt.server.authmanager.repo.schema
            to spring.core,
               spring.beans,
               spring.context,
               com.e1c.chassis.app.lifecycle,
               com.e1c.g5rt.server.dbms;

}
