package net.cyledex.games;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
