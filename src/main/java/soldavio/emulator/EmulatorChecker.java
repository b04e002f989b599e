/*
 * Tells from the build properties whether the SDK runs on an emulator.
 */
package soldavio.emulator;

import android.content.Context;
import android.os.Build;

/**
 * Holds no state and is shared through one eagerly created instance.
 */
public class EmulatorChecker {
    private static final EmulatorChecker instance = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return instance;
    }

    /**
     * The context parameter is not read. The answer comes only from android.os.Build fields, so it
     * is the same on every call in a process.
     */
    public boolean isEmulator(Context context) {
        // True as soon as any one of these build-property tests matches, so a real device that
        // matches one is reported as an emulator too.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
