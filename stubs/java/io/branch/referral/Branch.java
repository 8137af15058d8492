package io.branch.referral;

/**
 * Stand-in for the attribution service's client: it only keeps the user's identity that the app
 * sets after sign-in. No key is made for the real service and nothing is sent anywhere.
 */
public class Branch {
    private static final Branch instance = new Branch();
    private String identity;

    public static Branch getInstance() {
        return instance;
    }

    /** Sets the signed-in user's identity. */
    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
