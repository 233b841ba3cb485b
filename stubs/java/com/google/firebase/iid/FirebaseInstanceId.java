// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (not served; it needs Google Play services).
// The token is an id made once per run on this machine; the database adapters turn it into their key.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
