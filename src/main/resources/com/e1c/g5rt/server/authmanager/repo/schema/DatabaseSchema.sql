CREATE TABLE client (
    client_id VARCHAR(255) PRIMARY KEY,
    salt VARCHAR(255) NOT NULL,
    secret_hash VARCHAR(1024) NOT NULL,
    hash_algorithm VARCHAR(64) NOT NULL
);

CREATE TABLE authmanager_settings (
    service_id VARCHAR(255) PRIMARY KEY,
    private_key VARCHAR(4096) NOT NULL,
    public_key VARCHAR(4096) NOT NULL
);
