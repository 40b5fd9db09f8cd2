package com.e1c.g5rt.server.authmanager.repo.client;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.authmanager.domain.client.ClientApplication;

import java.util.List;
import java.util.Optional;

import org.threeten.bp.Instant;

public interface ClientRepositoryApi {

    /**
     * Saves client to database
     *
     * @param client to save
     */
    void saveClient(ClientApplication client);

    /**
     * Saves client to database
     *
     * @param client to save
     * @param expiredAt expire date
     */
    void saveClientWithExpiry(ClientApplication client, Instant expiredAt);

    /**
     * expiredAt is compared as whole epoch seconds. Returns an empty Optional rather than null
     * when nothing matches.
     */
    @Nonnull
    Optional<ClientApplication> findClient(String clientId, Instant expiredAt);

    @Nonnull
    List<ClientApplication> listClients();

    /**
     * Deletes client
     *
     * @param clientId client id
     */
    void deleteClient(String clientId);

    /**
     * Deletes expired client
     *
     * @param expiredAt date
     * @return count of deleted clients
     */
    Integer deleteExpiredClients(Instant expiredAt);

}
