package com.pelbenex.biometrics;

import java.util.List;

/***
 * Abstract class BiometricEngine is the base class for all Biometric Engine implementations.
 */
public abstract class BiometricEngine {

    /***
     * The BiometricView that is attached to this biometric engine.
     */
    protected BiometricView mBiometricView;

    /***
     * The type of this biometric engine, set by the subclass.
     */
    protected BiometricEngineType mEngineType;

    /**
     * Subclasses keep mBiometricView as the view this engine is attached to.
     */
    protected BiometricEngine() {
    }

    /***
     * Retrieves the enumerated type of the biometric engine.
     * @return The type of biometric engine.
     */
    public BiometricEngineType getEngineType() {
        return mEngineType;
    }

    /***
     * Retrieves the biometric engine current version
     * @return The biometric engine current version
     */
    public abstract String getVersion();

    /***
     * Deletes all enrolled IDs.
     * @return Returns true if all enrolled IDs are deleted, otherwise false.
     */
    public abstract boolean deleteEnrollments();

    /***
     * Deletes the provided enrolled IDs.
     * @param ids The list of enrolled IDs to delete.
     * @return Returns true if all enrolled IDs are deleted, otherwise false.
     */
    public abstract boolean deleteEnrollments(List<String> ids);

    /***
     * Retrieves the total count of enrollments.
     */
    public abstract long getEnrollmentsCount();

    /**
     * The Enrollment carries its own ID and template bytes, so no separate ID is passed here.
     */
    public abstract boolean addEnrollment(final Enrollment enrollment);

    /***
     * Retrieves the enrollment for the enrolled ID.
     * @param id The provided enrolled ID.
     * @return The enrollment.
     */
    public abstract Enrollment getEnrollment(final String id);

    /**
     * Takes an already enrolled ID, the same kind of value getEnrollment accepts.
     */
    public abstract boolean canAppend(final String id);

    /***
     * Destroys the biometric engine and all associated resources.
     */
    public abstract void destroy();

    /**
     * Returns nothing and declares no exception, so start, progress, completion and errors arrive
     * only through the listener.
     */
    public abstract void initialize(InitializationListener listener);

    /***
     * Sets the defined parameter to the provided value.
     * @param key   The parameter to set.
     * @param value The value to set the parameter.
     */
    public abstract void setParameter(String key, String value);

    /***
     * Retrieves the value of the provided parameter.
     * @param key The parameter to retrieve the value from.
     * @return If the value exists, returns the string representation of the value, other returns null
     */
    public abstract String getParameter(String key);

    /***
     * Starts the enrollment for the provided ID.
     */
    public abstract void startEnrollment(final String id, EnrollmentListener listener);

    /**
     * Unlike the BiometricView wrapper, the engine's stop methods declare no checked
     * BiometricError.
     */
    public abstract void stopEnrollment();

    /**
     * Each returned ID is valid input for getEnrollment, canAppend and deleteEnrollments(List).
     */
    public abstract List<String> getEnrollmentIds();

    /**
     * Verification checks against one given ID, while identification takes none; each start has a
     * matching stop.
     */
    public abstract void startVerificationFor(final String id, final VerificationListener listener);
    public abstract void stopVerification();

    public abstract void startIdentification(final IdentificationListener listener);
    public abstract void stopIdentification();
}
