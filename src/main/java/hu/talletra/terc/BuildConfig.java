package hu.talletra.terc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
