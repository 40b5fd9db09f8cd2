-- Epoch seconds after which the client is expired; NULL: it never expires.
ALTER TABLE client ADD COLUMN expired_at BIGINT;
