package com.dorbenor.android.conversation;

public final class BuildConfig {}
