package com.zenratro.school;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
