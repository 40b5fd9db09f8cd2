/*
 * Integration tests of the auth manager repository module, each run against a host started on its
 * own temporary directory. start() writes a server properties file asking for three worker
 * threads, then starts an ApplicationHost that scans the repository package, then takes the client
 * repository from the host's context. Other beans are reached by their "AuthManager." names, among
 * them the JDBC operations that the tests use to read and alter tables without going through the
 * repository. stop() runs after every test; a test that restarts the host replaces both host and
 * clients, so stop() ends the latest host.
 */
package com.e1c.g5rt.server.authmanager.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.threeten.bp.Instant.ofEpochSecond;

import com.e1c.chassis.app.lifecycle.ApplicationHost;
import com.e1c.g5rt.server.auth.oidc.Subject;
import com.e1c.g5rt.server.authmanager.domain.client.ClientApplication;
import com.e1c.g5rt.server.authmanager.domain.settings.IAuthManagerSettings;
import com.e1c.g5rt.server.authmanager.repo.client.ClientRepositoryApi;
import com.e1c.g5rt.server.authmanager.repo.settings.SettingsRepositoryApi;
import com.e1c.g5rt.server.deferred.interruption.DeferredInterruptionExecutor;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;
import com.google.common.util.concurrent.Uninterruptibles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

class AuthManagerRepoTest {
    /**
     * JUnit gives each test a new empty directory here as the host's home, and the restart test
     * relies on it outliving the first host.
     */
    @TempDir
    Path home;
    private ApplicationHost host;
    private ClientRepositoryApi clients;

    @BeforeEach
    void start() throws Exception {
        // Files.writeString truncates an existing file, so calling start() again in the restart
        // test leaves the same single setting.
        Files.writeString(home.resolve("server.properties"), "activeEndpointWorkerThreadsCount=3");
        host = ApplicationHost.start(home, "com.e1c.g5rt.server.authmanager.repo");
        clients = host.context().getBean(ClientRepositoryApi.class);
    }

    @AfterEach
    void stop() {
        host.stop(true);
    }

    /**
     * Bean names carry the module prefix: bean("DataSource", ...) asks for
     * "AuthManager.DataSource", and Spring throws if no bean has that name or it is not of the
     * given type.
     */
    private <T> T bean(String name, Class<T> type) {
        return host.context().getBean("AuthManager." + name, type);
    }

    private NamedParameterJdbcOperations jdbc() {
        return bean("ExtendedJdbcOperations", NamedParameterJdbcOperations.class);
    }

    private IAuthManagerSettings settings() {
        return host.context().getBean(SettingsRepositoryApi.class).getSettings();
    }

    /**
     * Only the id varies; the salt and hash are fixed Base64 texts that the find test expects back
     * unchanged.
     */
    private static ClientApplication client(String id) {
        return new ClientApplication(new Subject("service", id), PasswordHash.fromString("aGFzaA==", HashingAlgorithm.SHA_512),
                Salt.fromString("c2FsdA=="));
    }

    private List<String> clientIds() {
        return clients.listClients().stream().map(ClientApplication::clientId).sorted().toList();
    }

    @Test
    void startSizesExecutorAndKeepsFirstSettingsAcrossRestart() throws Exception {
        // Four tasks, each waiting until three run together, use exactly three workers.
        DeferredInterruptionExecutor executor = bean("DeferredInterruptionExecutor", DeferredInterruptionExecutor.class);
        Set<String> workers = ConcurrentHashMap.newKeySet();
        // Each task counts down once, then waits up to a second for zero. With three workers, the
        // first three tasks release each other and the fourth later reuses one of their threads,
        // so three names are seen.
        CountDownLatch threeBusy = new CountDownLatch(3);
        // One caller per task keeps all four submissions in flight together, even if execute waits
        // for its task to finish.
        ExecutorService callers = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 4; i++) {
            callers.execute(() -> executor.execute(() -> {
                workers.add(Thread.currentThread().getName());
                threeBusy.countDown();
                Uninterruptibles.awaitUninterruptibly(threeBusy, 1, TimeUnit.SECONDS);
            }));
        }
        callers.shutdown();
        assertTrue(callers.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(3, workers.size());

        IAuthManagerSettings first = settings();
        host.stop(false);
        start();
        // The same home is reused, so the second start must find the stored settings rather than
        // make new ones.
        assertEquals(first.systemId().toBase64String(), settings().systemId().toBase64String());
        assertEquals(first.keyPair().getPrivate().serialize(), settings().keyPair().getPrivate().serialize());
        assertEquals(first.keyPair().getPublic().serialize(), settings().keyPair().getPublic().serialize());
    }

    @Test
    void getSettingsReturnsTheStoredRow() {
        // queryForMap throws unless exactly one row comes back, so this also checks that start
        // left one settings row; Spring's row map ignores the case of column names.
        Map<String, Object> row = jdbc().queryForMap("SELECT * FROM authmanager_settings", Map.of());
        assertEquals(row.get("SERVICE_ID"), settings().systemId().toBase64String());
        assertEquals(row.get("PRIVATE_KEY"), settings().keyPair().getPrivate().serialize());
        assertEquals(row.get("PUBLIC_KEY"), settings().keyPair().getPublic().serialize());
    }

    @Test
    void savedClientIsFoundWithEveryField() {
        clients.saveClient(client("a"));
        ClientApplication found = clients.findClient("a", ofEpochSecond(1000)).orElseThrow();
        assertEquals("a", found.clientId());
        assertEquals("c2FsdA==", found.salt().toString());
        assertEquals("aGFzaA==", found.secretHash().toString());
        assertEquals(HashingAlgorithm.SHA_512, found.hashAlgorithm());
    }

    @Test
    void clientWithExpiryIsFoundOnlyBeforeIt() {
        clients.saveClientWithExpiry(client("a"), ofEpochSecond(1000));
        assertTrue(clients.findClient("a", ofEpochSecond(999)).isPresent());
        // Expiry is exclusive: at the very second of expiry, the client is no longer found.
        assertTrue(clients.findClient("a", ofEpochSecond(1000)).isEmpty());
    }

    @Test
    void listClientsReturnsEveryClient() {
        clients.saveClient(client("a"));
        // Epoch second 1000 is long past by the clock, yet b is listed, so listing does not drop
        // expired clients.
        clients.saveClientWithExpiry(client("b"), ofEpochSecond(1000));
        assertEquals(List.of("a", "b"), clientIds());
    }

    @Test
    void deleteClientRemovesOnlyThatClient() {
        clients.saveClient(client("a"));
        clients.saveClient(client("b"));
        clients.deleteClient("a");
        assertEquals(List.of("b"), clientIds());
    }

    @Test
    void deleteExpiredClientsRemovesAndCountsOnlyTheExpired() {
        clients.saveClient(client("never"));
        clients.saveClientWithExpiry(client("past"), ofEpochSecond(100));
        clients.saveClientWithExpiry(client("now"), ofEpochSecond(200));
        clients.saveClientWithExpiry(client("future"), ofEpochSecond(300));
        // At 200, past (100) and now (200) go, since an expiry equal to the time counts as
        // expired; future (300) and never stay, so the count is 2.
        assertEquals(2, clients.deleteExpiredClients(ofEpochSecond(200)));
        assertEquals(List.of("future", "never"), clientIds());
    }

    @Test
    void stopClosesDatabaseAndExecutor() {
        DataSource dataSource = bean("DataSource", DataSource.class);
        host.stop(false);
        assertThrows(SQLException.class, dataSource::getConnection);
        assertThrows(RuntimeException.class, clients::listClients);
    }

    @Test
    void clientRepositoryRefusesNullArguments() {
        assertThrows(IllegalArgumentException.class, () -> clients.saveClient(null));
        assertThrows(IllegalArgumentException.class, () -> clients.saveClientWithExpiry(null, ofEpochSecond(1)));
        assertThrows(IllegalArgumentException.class, () -> clients.findClient(null, ofEpochSecond(1)));
        assertThrows(IllegalArgumentException.class, () -> clients.deleteClient(null));
        assertThrows(IllegalArgumentException.class, () -> clients.deleteExpiredClients(null));
    }

    @Test
    void unknownStoredHashAlgorithmFailsToLoad() {
        // The row goes in without passing through the repository, so the unknown algorithm name is
        // only met when the client is read back.
        jdbc().update("INSERT INTO client (client_id, salt, secret_hash, hash_algorithm) VALUES ('a', 'c2FsdA==', 'aGFzaA==', :name)",
                Map.of("name", "MD4"));
        assertThrows(IllegalArgumentException.class, clients::listClients);
    }

    @Test
    void getSettingsRefusesSeveralRowsAndNoRow() {
        // Copies the one row under a different id, leaving two rows; the statement depends on the
        // table's column order.
        jdbc().update("INSERT INTO authmanager_settings SELECT 'b3RoZXI=', private_key, public_key FROM authmanager_settings", Map.of());
        assertThrows(IllegalStateException.class, this::settings);
        jdbc().update("DELETE FROM authmanager_settings", Map.of());
        assertThrows(IllegalStateException.class, this::settings);
    }
}
