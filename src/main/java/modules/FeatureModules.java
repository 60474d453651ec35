/*
 * Shared Play services Feature constants, each built from a name and a version number and paired
 * with a one-element array that holds it.
 */
package modules;

import com.google.android.gms.common.Feature;

public abstract class FeatureModules {
    public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] clientTelemetries = {clientTelemetry};
    public static final Feature moduleInstall = new Feature("moduleinstall", 7L);
    public static final Feature[] moduleInstalls = {moduleInstall};
}
