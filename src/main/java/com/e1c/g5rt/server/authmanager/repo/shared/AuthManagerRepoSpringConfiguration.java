/*
 * Builds the auth manager's persistence beans as one chain. The database instance supplies the
 * DataSource, and both JDBC operations and the transaction manager wrap it; the transaction
 * template then wraps the transaction manager. Every bean and every injected parameter carries
 * AuthManagerQualifier. That way the chain links only to itself and repositories get these
 * instances rather than other beans of the same type.
 */
package com.e1c.g5rt.server.authmanager.repo.shared;

import com.e1c.chassis.app.runtime.api.IRuntime;
import com.e1c.g5rt.server.authmanager.repo.schema.DatabaseInitializer;
import com.e1c.g5rt.server.dbms.instance.DatabaseInstance;
import com.e1c.g5rt.server.dbms.jdbc.DataSourceJdbcAdapter;
import com.e1c.g5rt.server.dbms.jdbc.ExtendedJdbcOperations;
import com.e1c.g5rt.server.dbms.jdbc.ExtendedJdbcTemplate;
import com.e1c.g5rt.server.dbms.management.DatabaseManagement;
import com.e1c.g5rt.server.dbms.query.QueryProvider;
import com.e1c.g5rt.server.deferred.interruption.DeferredInterruptionExecutor;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionOperations;
import org.springframework.transaction.support.TransactionTemplate;

@Configuration("AuthManager.AuthManagerRepoSpringConfiguration")
class AuthManagerRepoSpringConfiguration
{
	@AuthManagerQualifier
	@Bean("AuthManager.H2DatabaseInstance")
	DatabaseInstance authManagerDatabase(IRuntime runtime, DatabaseManagement databaseManagement, QueryProvider queryProvider)
	{
		// The initializer is passed by class name, not as an instance, and the schema and database
		// share one name from AuthManagerConstants.
		return DatabaseInstance.builder().//
				initializer(DatabaseInitializer.class.getName()).services(runtime, databaseManagement, queryProvider).//
				schemaName(AuthManagerConstants.SCHEMA_NAME).databaseName(AuthManagerConstants.DATABASE_NAME).//
				build();
	}

	@AuthManagerQualifier
	@Bean("AuthManager.DataSource")
	DataSource authManagerDs(@AuthManagerQualifier DatabaseInstance databaseInstance)
	{
		// This DataSource is the single connection source for both the JDBC operations bean and
		// the transaction manager below.
		return databaseInstance.getDataSource();
	}

	@AuthManagerQualifier
	@Bean("AuthManager.ExtendedJdbcOperations")
	ExtendedJdbcOperations authManagerJdbcTemplate(@AuthManagerQualifier DataSource ds)
	{
		return new ExtendedJdbcTemplate(new DataSourceJdbcAdapter(ds));
	}

	@AuthManagerQualifier
	@Bean("AuthManager.PlatformTransactionManager")
	PlatformTransactionManager authManagerTxManager(@AuthManagerQualifier DataSource ds)
	{
		// Built on the same qualified DataSource as the JDBC operations bean.
		return new DataSourceTransactionManager(ds);
	}

	@AuthManagerQualifier
	@Bean("AuthManager.TransactionTemplate")
	TransactionOperations authManagerTxTemplate(@AuthManagerQualifier PlatformTransactionManager txManager)
	{
		// Wraps the qualified transaction manager, so callbacks run through this template use the
		// auth manager DataSource.
		return new TransactionTemplate(txManager);
	}

	@AuthManagerQualifier
	@Bean("AuthManager.DeferredInterruptionExecutor")
	DeferredInterruptionExecutor authManagerDeferredInterruptionExecutor()
	{
		// Creates a separate executor instance under this fixed name, injected into repositories
		// as interruptionExecutor.
		return DeferredInterruptionExecutor.create("authmanager-system-facade");
	}
}
