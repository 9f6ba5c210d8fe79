package com.alritra.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * rx 1.1.0 reads android.os.Build$VERSION through the system class loader, where the provided
 * android-all jar's Build cannot initialise (native SystemProperties) and throws an Error that rx
 * does not catch. Skipping that lookup leaves rx's plain-JVM answer (not Android).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    /**
     * The empty body replaces the whole static initializer, so the class's static fields keep
     * their Java defaults.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
