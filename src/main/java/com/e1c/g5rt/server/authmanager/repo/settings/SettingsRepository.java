/*
 * Keeps the auth manager's single settings record, a system id and a key pair, in the
 * authmanager_settings table. At activation it checks whether settings exist and, only if none do,
 * generates random ones and saves them. After that, getSettings reads the table through the
 * interruption executor and expects exactly one row. SettingsRowMapper reverses the string
 * encoding that saveSettings writes.
 */
package com.e1c.g5rt.server.authmanager.repo.settings;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.server.authmanager.domain.settings.AuthManagerSettings;
import com.e1c.g5rt.server.authmanager.domain.settings.IAuthManagerSettings;
import com.e1c.g5rt.server.authmanager.repo.shared.AbstractAuthManagerRepo;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLogger;
import com.e1c.g5rt.utils.crypto.G5KeyPair;
import com.e1c.g5rt.utils.crypto.G5PrivateKey;
import com.e1c.g5rt.utils.crypto.G5PublicKey;

import java.security.spec.InvalidKeySpecException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * Implementation of settings JDBC repository for the auth manager
 */
@Repository("AuthManager.MainSettingsRepository")
class SettingsRepository extends AbstractAuthManagerRepo implements SettingsRepositoryApi {

    private final RowMapper<IAuthManagerSettings> rowMapper = new SettingsRowMapper();

    /**
     * Sets default values to database on first startup
     */
    @Activate
    @LifecycleGroup("InfrastructureComponents-Init")
    void initialize() {
        LifecycleLogger.LOG.debug("Auth manager settings repository will be initialized.");

        // The exists check runs with no parameters, so any stored settings row counts as
        // initialized and is never overwritten.
        final boolean alreadyInitialized = namedParameterQueries.exists(lookupQuery("SettingsExists"), Map.of());
        if (alreadyInitialized) {
            LifecycleLogger.LOG.debug("Auth manager settings repository was initialized before.");
            return;
        }

        // Random values are made only on the very first start, so the key pair stays the same
        // across restarts.
        final IAuthManagerSettings newSettings = AuthManagerSettings.withNewRandoms();
        // The save runs directly on the activating thread, not through interruptionExecutor.
        saveSettings(newSettings);

        LifecycleLogger.LOG.debug("Auth manager settings repository has been initialized.");
    }

    @Override
    @Nonnull
    public IAuthManagerSettings getSettings() {
        final List<IAuthManagerSettings> res = interruptionExecutor
            .execute(() -> namedParameterQueries.selectAll("authmanager_settings", rowMapper));
        // Zero rows also reach this branch, for example if getSettings is called before initialize
        // has run.
        if (res.size() != 1) {
            throw new IllegalStateException("Developer error: multiple rows in authmanager_settings");
        }
        return res.get(0);
    }

    private void saveSettings(IAuthManagerSettings newSettings) {
        // The system id is stored as Base64 and both keys in their serialized string form;
        // SettingsRowMapper decodes all three.
        namedParameterQueries.update(lookupQuery("SaveSettings"),
            Map.of(
                "serviceId", newSettings.systemId().toBase64String(),
                "privateKey", newSettings.keyPair().getPrivate().serialize(),
                "publicKey", newSettings.keyPair().getPublic().serialize()));
    }

    /**
     * A stored key that fails to deserialize is rethrown as IllegalStateException, so callers need
     * not handle the checked InvalidKeySpecException.
     */
    static class SettingsRowMapper implements RowMapper<IAuthManagerSettings> {
        @Override
        public IAuthManagerSettings mapRow(@Nonnull ResultSet rs, int rowNum) throws SQLException {
            try {
                final String serviceId = rs.getString("service_id");
                final G5PrivateKey privateKey = G5PrivateKey.deserialize(rs.getString("private_key"));
                final G5PublicKey publicKey = G5PublicKey.deserialize(rs.getString("public_key"));
                final G5KeyPair keyPair = new G5KeyPair(privateKey, publicKey);
                return new AuthManagerSettings(ByteString.copyFromBase64String(serviceId), keyPair);
            } catch (InvalidKeySpecException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
