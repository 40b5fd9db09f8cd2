/*
 * Holds the auth manager schema name; the database name reuses that value.
 */
package com.e1c.g5rt.server.authmanager.repo.shared;

public final class AuthManagerConstants
{
	public static final String SCHEMA_NAME = "authmanager";
	public static final String DATABASE_NAME = SCHEMA_NAME;

	private AuthManagerConstants()
	{
	}
}
