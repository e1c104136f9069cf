package com.dorbenor.android.camera;

public final class BuildConfig {
}
