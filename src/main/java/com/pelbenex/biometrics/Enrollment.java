package com.pelbenex.biometrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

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
        return mType;
    }

    /***
     * Retrieves the enrollment ID for this template.
     * @return The enrolled ID.
     */
    public String getId() {
        return mId;
    }

    /***
     * Retrieves the enrollment bytes for this template.
     * @return The bytes of the enrollment.
     */
    public byte[] getBytes() throws BiometricError {
        // Declares BiometricError, so serialising a template can fail and callers must handle it.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(mType == null ? "" : mType.name());
            out.writeUTF(mId);
            out.writeInt(mTemplateBytes.length);
            out.write(mTemplateBytes);
        } catch (IOException e) {
            throw new BiometricError("Cannot write the enrollment: " + e);
        }
        return bytes.toByteArray();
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
        if (data == null) {
            throw new BiometricError("No enrollment data");
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            final Enrollment enrollment = new Enrollment();
            final String type = in.readUTF();
            enrollment.mType = type.isEmpty() ? null : BiometricEngineType.valueOf(type);
            enrollment.mId = in.readUTF();
            final int length = in.readInt();
            if (length < 0 || length > in.available()) {
                throw new EOFException("the template is cut short");
            }
            enrollment.mTemplateBytes = new byte[length];
            in.readFully(enrollment.mTemplateBytes);
            return enrollment;
        } catch (IOException | IllegalArgumentException e) {
            throw new BiometricError("Invalid enrollment data: " + e);
        }
    }
}
