// Stand-in for the crypto utilities module: the algorithms a password hash can be made with.
package com.e1c.g5rt.utils.crypto;

public enum HashingAlgorithm {
    SHA_256,
    SHA_512
}
