/*
 * Holds string constants for engine settings; BiometricEngine.setParameter and getParameter take
 * String keys, so these values can be passed as those keys.
 */
package com.pelbenex.biometrics;

public final class BiometricEngineParameters {
    public static final String AUDITING = "AUDITING";

    /**
     * The string value differs from the constant name, here and for the password key, so code
     * matching keys must use the IMAGE_ENCRYPTION values.
     */
    public static final String ENCRYPT_IMAGES = "IMAGE_ENCRYPTION";

    public static final String ENCRYPT_IMAGES_PASSWORD = "IMAGE_ENCRYPTION_PASSWORD";

    public static final String SAVE_SEARCH_PHOTO ="SAVE_SEARCH_PHOTO";

    public static final String SAVE_ENROLL_PHOTO = "SAVE_ENROLL_PHOTO";

    public static final String IMAGE_LOCATION = "IMAGE_LOCATION";

    public static final String TIMEOUT = "TIMEOUT";

    public static final String INTERNAL_SEARCH_TIMING = "INTERNAL_SEARCH_TIMING";

    public static final String REPORT_INCORRECT_SESSION_RESULT = "REPORT_INCORRECT_SESSION_RESULT";

    public static final String REPORT_FALSE_POSITIVE = "REPORT_FALSE_POSITIVE";

    public static final String REPORT_FALSE_NEGATIVE = "REPORT_FALSE_NEGATIVE";

    public BiometricEngineParameters() {
    }
}
