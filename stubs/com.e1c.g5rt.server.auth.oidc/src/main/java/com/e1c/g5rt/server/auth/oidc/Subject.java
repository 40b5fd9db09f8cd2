// Stand-in for the OIDC module: who a token is about, by type and id.
package com.e1c.g5rt.server.auth.oidc;

public record Subject(String type, String id) {
}
