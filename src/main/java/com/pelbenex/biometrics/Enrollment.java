package com.pelbenex.biometrics;

/***
 * Class representing a biometric enrollment.
 */
public class Enrollment {

    /***
     * The type of biometric specific to the enrollment.
     */
    protected BiometricEngineType mType;

    /***
     * The ID associated to the enrollment.
     */
    protected String mId;

    /***
     * The bytes of the enrollment template.
     */
    protected byte[] mTemplateBytes;

    /***
     * Retrieves the {@link BiometricEngineType} for this template.
     * @return The {@link BiometricEngineType}.
     */
    public BiometricEngineType getType() {
        // These fields are protected, so only package classes and subclasses can set them.
        throw new RuntimeException("stub");
    }

    /***
     * Retrieves the enrollment ID for this template.
     * @return The enrolled ID.
     */
    public String getId() {
        throw new RuntimeException("stub");
    }

    /***
     * Retrieves the enrollment bytes for this template.
     * @return The bytes of the enrollment.
     */
    public byte[] getBytes() throws BiometricError {
        // Declares BiometricError, so serialising a template can fail and callers must handle it.
        throw new RuntimeException("stub");
    }

    /***
     * Creates an Enrollment from the provided bytes.
     * @param data The bytes of the enrollment to be created.
     * @return The enrollment that is represented by the provided bytes.
     * @throws BiometricError if data is invalid.
     */
    public static Enrollment fromBytes(byte[] data) throws BiometricError {
        // Pairs with getBytes for keeping an enrollment outside the engine; invalid data raises
        // BiometricError.
        throw new RuntimeException("stub");
    }
}
