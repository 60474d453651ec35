package modules;

import features.ApiFeature;

/**
 * Shared feature constants, each also held in a one-element array with the same instance.
 */
public abstract class FeatureModules {
    public static final ApiFeature clientTelemetry = new ApiFeature("CLIENT_TELEMETRY", 1L);
    public static final ApiFeature[] clientTelemetries = {clientTelemetry};
    public static final ApiFeature moduleInstall = new ApiFeature("moduleinstall", 7L);
    public static final ApiFeature[] moduleInstalls = {moduleInstall};
}
