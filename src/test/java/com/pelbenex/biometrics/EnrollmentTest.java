/*
 * Round-trips an Enrollment through getBytes and fromBytes. It then expects fromBytes to throw
 * BiometricError on null, on truncated data, on an unknown engine type and on a negative template
 * length.
 */
package com.pelbenex.biometrics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class EnrollmentTest {

    @Test
    public void bytesExportAndImportAnEnrollmentAndRefuseBadData() throws BiometricError {
        final Enrollment enrollment = new Enrollment();
        enrollment.mType = BiometricEngineType.FACE;
        enrollment.mId = "alice";
        enrollment.mTemplateBytes = new byte[] {1, 2, 3, -4};
        final byte[] bytes = enrollment.getBytes();

        final Enrollment imported = Enrollment.fromBytes(bytes);
        assertEquals(BiometricEngineType.FACE, imported.getType());
        assertEquals("alice", imported.getId());
        // The template must come back byte for byte, including the negative byte -4.
        assertArrayEquals(enrollment.mTemplateBytes, imported.mTemplateBytes);

        assertThrows(BiometricError.class, () -> Enrollment.fromBytes(null));
        // Dropping only the last byte is expected to fail, so a template even one byte short is
        // refused.
        assertThrows(BiometricError.class, () -> Enrollment.fromBytes(Arrays.copyOf(bytes, bytes.length - 1)));
        // A type name that no engine has, and a template of negative length.
        assertThrows(BiometricError.class, () -> Enrollment.fromBytes(new byte[] {0, 4, 'I', 'R', 'I', 'S'}));
        assertThrows(BiometricError.class, () -> Enrollment.fromBytes(new byte[] {0, 0, 0, 0, -1, -1, -1, -1}));
    }
}
