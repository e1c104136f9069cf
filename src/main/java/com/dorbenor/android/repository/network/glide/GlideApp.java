/*
 * The private constructor blocks instances, and nothing else is declared.
 */
package com.dorbenor.android.repository.network.glide;

public final class GlideApp {
    private GlideApp() {
    }
}
