// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (not the real SDK).
package com.google.firebase.iid;

/**
 * A final class with only getToken here, whereas Firebase's InstanceIdResult is an interface that
 * also has getId.
 */
public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
