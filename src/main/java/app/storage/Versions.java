package app.storage;

/** This library's version. */
public final class Versions {
    public static final Versions instance = new Versions();

    private Versions() {
    }

    public String registered() {
        return "1.0.0";
    }
}
