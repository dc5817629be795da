package com.pelbenex.biometrics;

/***
 * Defines biometric errors.
 */
public class BiometricError extends Throwable {

    private final String mMessage;

    private final int mCode;

    private final BiometricEngineType mEngineType;

    /***
     * Creates a custom error message (no known code).
     * @param errMsg the custom error message.
     */
    public BiometricError(String errMsg) {
        mMessage = errMsg;
        mCode = -1;
        mEngineType = null;
    }

    /***
     * Creates a new error message.
     * @param iErrorCode The ID of the error that occurred.
     * @param engineType The type of Biometric engine to generate the error.
     */
    public BiometricError(int iErrorCode, BiometricEngineType engineType) {
        // The same code can mean different things on different engine types, so both are kept
        // together.
        mMessage = "Error " + iErrorCode + " of the " + engineType + " engine";
        mCode = iErrorCode;
        mEngineType = engineType;
    }

    /***
     * Retrieves the ID of the error that occurred.
     * @return The ID of the error that occurred.
     */
    public int getCode() {
        return mCode;
    }

    /***
     * Retrieves the type of biometric engine used that threw the error.
     * @return The type of biometric engine used that threw the error.
     */
    public BiometricEngineType getEngineType() {
        return mEngineType;
    }

    /***
     * Retrieves the error message
     * @return The error message
     */
    @Override
    public String getMessage() {
        // Overridden so the message comes from this class rather than from the Throwable
        // constructor.
        return mMessage;
    }
}
