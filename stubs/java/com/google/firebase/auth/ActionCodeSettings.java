package com.google.firebase.auth;

/** Sign-in stand-in: the settings of a sign-in link; the link is built on the given URL. */
public class ActionCodeSettings {
    private final String url;

    private ActionCodeSettings(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Both setters here ignore their arguments, unlike Firebase, which keeps them in the
         * settings.
         */
        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(url);
        }
    }
}
