package com.quasavan.imagetextreader;

/** What Android's build generates for the app; Maven has no such step, so it is written here. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.quasavan.imagetextreader";
}
