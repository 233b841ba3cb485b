/*
 * Stand-in for the NTLM engine the AWS SDK shades from Apache HttpClient
 * (com.amazonaws.org.apache.http.impl.auth.NTLMEngineImpl): only the 32-bit rotate its MD4 code uses.
 */
package com.amazonaws.org.apache.http.impl.auth;

public final class NTLMEngineImpl {

    private NTLMEngineImpl() {
    }

    /** Rotates the 32 bits of value left by bits. */
    public static int rotintlft(int value, int bits) {
        return (value << bits) | (value >>> (32 - bits));
    }
}
