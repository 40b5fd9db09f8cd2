// The auth manager's own domain module, with only what the repository uses: a registered client application.
package com.e1c.g5rt.server.authmanager.domain.client;

import com.e1c.g5rt.server.auth.oidc.Subject;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;

public record ClientApplication(Subject subject, PasswordHash secretHash, Salt salt) {
    public String clientId() {
        return subject.id();
    }

    public HashingAlgorithm hashAlgorithm() {
        return secretHash.algorithm();
    }
}
