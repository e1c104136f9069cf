package com.dorbenor.android.conversationcore;

public final class BuildConfig {
}
