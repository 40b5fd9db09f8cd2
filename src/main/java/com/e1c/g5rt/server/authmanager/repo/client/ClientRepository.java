/*
 * Stores, finds, lists and deletes client applications with named-parameter SQL queries, each run
 * through interruptionExecutor. The SQL text is fetched by key with lookupQuery. Saving writes the
 * client id, the salt and secret hash as strings, and the hash algorithm's enum name. It also
 * writes an expiry in epoch seconds, or null when the client never expires. Reading turns each row
 * back into a ClientApplication through ClientRowMapper, which does not read the expiry.
 */
package com.e1c.g5rt.server.authmanager.repo.client;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.auth.oidc.Subject;
import com.e1c.g5rt.server.authmanager.domain.client.ClientApplication;
import com.e1c.g5rt.server.authmanager.repo.shared.AbstractAuthManagerRepo;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;
import org.threeten.bp.Instant;

@Repository("AuthManager.ClientApplicationsRepository")
class ClientRepository extends AbstractAuthManagerRepo implements ClientRepositoryApi {

    private static final Logger LOG = LoggerFactory.getLogger(ClientRepository.class);
    /**
     * One stateless mapper instance serves every query in this repository.
     */
    private final RowMapper<ClientApplication> rowMapper = new ClientRowMapper();

    @Override
    public void saveClient(ClientApplication client) {
        G5Preconditions.checkArgumentNotNull(client);
        interruptionExecutor.execute(() -> {
            LOG.debug("register client {}", client.clientId());
            // A HashMap is used because expiredAt must be null here, and Map.of throws on null
            // values.
            Map<String, String> args = new HashMap<>();
            args.put("clientId", client.clientId());
            args.put("salt", client.salt().toString());
            args.put("secretHash", client.secretHash().toString());
            args.put("hashAlgorithm", client.hashAlgorithm().name());
            // A null expiry marks a client stored without a time limit, using the same SaveClient
            // query as the expiring variant.
            args.put("expiredAt", null);
            namedParameterQueries.update(lookupQuery("SaveClient"), args);
        });
    }

    @Override
    public void saveClientWithExpiry(ClientApplication client, Instant expiredAt) {
        G5Preconditions.checkArgumentNotNull(client);
        interruptionExecutor.execute(() -> {
            LOG.debug("register client {}. Expired at {}", client.clientId(), expiredAt);
            // Map.of rejects nulls and expiredAt is dereferenced, so expiredAt must be non-null
            // here; use saveClient for a client without expiry.
            namedParameterQueries.update(lookupQuery("SaveClient"),
                    Map.of("clientId", client.clientId(),
                            "salt", client.salt().toString(),
                            "secretHash", client.secretHash().toString(),
                            "hashAlgorithm", client.hashAlgorithm().name(),
                            "expiredAt", expiredAt.getEpochSecond()));
        });
    }

    @Nonnull
    @Override
    public Optional<ClientApplication> findClient(String clientId, Instant expiredAt) {
        G5Preconditions.checkArgumentNotNull(clientId);
        // Gives an empty Optional when the query matches no row; the comparison against expiredAt
        // is done inside the FindClient SQL.
        return interruptionExecutor.execute(() ->
                namedParameterQueries.queryForOptional(lookupQuery("FindClient"),
                        Map.of("clientId", clientId,
                                "expiredAt", expiredAt.getEpochSecond()),
                        rowMapper));
    }

    @Nonnull
    @Override
    public List<ClientApplication> listClients() {
        return interruptionExecutor.execute(() ->
                namedParameterQueries.selectAll("client", rowMapper));
    }

    @Override
    public void deleteClient(String clientId) {
        G5Preconditions.checkArgumentNotNull(clientId);
        interruptionExecutor.execute(() ->
                namedParameterQueries.update(lookupQuery("DeleteClient"),
                        Map.of("clientId", clientId)));
    }

    @Override
    public Integer deleteExpiredClients(Instant expiredAt) {
        G5Preconditions.checkArgumentNotNull(expiredAt);
        // Returns the row count that the DeleteExpired update reports, which is the number of
        // clients removed.
        return interruptionExecutor.execute(() ->
                namedParameterQueries.update(lookupQuery("DeleteExpired"),
                        Map.of("expiredAt", expiredAt.getEpochSecond())));
    }

    /**
     * Rebuilds a client from one row. The algorithm is parsed first because PasswordHash needs it
     * to read the stored hash. An unknown algorithm name makes valueOf throw
     * IllegalArgumentException. Every mapped client gets the subject type "service".
     */
    static class ClientRowMapper implements RowMapper<ClientApplication> {
        @Override
        public ClientApplication mapRow(@Nonnull ResultSet rs, int rowNum) throws SQLException {
            HashingAlgorithm hashingAlgorithm = HashingAlgorithm.valueOf(rs.getString("hash_algorithm"));
            PasswordHash passwordHash = PasswordHash.fromString(rs.getString("secret_hash"), hashingAlgorithm);
            Salt salt = Salt.fromString(rs.getString("salt"));
            Subject subject = new Subject("service", rs.getString("client_id"));
            return new ClientApplication(subject, passwordHash, salt);
        }
    }
}
