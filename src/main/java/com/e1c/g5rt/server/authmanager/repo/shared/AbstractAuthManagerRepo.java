/*
 * Base class for auth manager repositories that resolves SQL text per repository class. Spring
 * injects the qualified JDBC operations, query provider and interruption executor into the
 * protected fields that subclasses use. Subclasses call lookupQuery with a key to get the text
 * they run through namedParameterQueries.
 */
package com.e1c.g5rt.server.authmanager.repo.shared;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.authmanager.repo.schema.DatabaseInitializer;
import com.e1c.g5rt.server.dbms.jdbc.ExtendedJdbcOperations;
import com.e1c.g5rt.server.dbms.query.QueryProvider;
import com.e1c.g5rt.server.deferred.interruption.DeferredInterruptionExecutor;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractAuthManagerRepo
{
	@Autowired
	private DatabaseInitializer databaseInitializer;

	@AuthManagerQualifier
	@Autowired
	protected ExtendedJdbcOperations namedParameterQueries;

	@Autowired
	protected QueryProvider queryProvider;

	@AuthManagerQualifier
	@Autowired
	protected DeferredInterruptionExecutor interruptionExecutor;

	public AbstractAuthManagerRepo()
	{
		// getClass() is the concrete subclass, so its package, not this one, is opened to the
		// QueryProvider module for reflective access.
		getClass().getModule().addOpens(getClass().getPackageName(), QueryProvider.class.getModule());
	}

	/**
	 * Возвращает текст запроса по ключу для данного класса.
	 *
	 * @param queryKey ключ запроса.
	 * @return текст запроса.
	 */
	@Nonnull
	protected final String lookupQuery(String queryKey)
	{
		// The lookup is keyed on the runtime class, so two subclasses can use the same key for
		// different queries.
		return queryProvider.getQuery(getClass(), queryKey);
	}
}
