package com.e1c.g5rt.server.authmanager.repo.settings;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.authmanager.domain.settings.IAuthManagerSettings;

/**
 * Interface of settings repository
 */
public interface SettingsRepositoryApi {

    /**
     * Gets currently stored settings
     *
     * @return settings object of stored in database
     */
    @Nonnull
    IAuthManagerSettings getSettings();

}
