/*
 * Single value in an atomic field, with null kept as the NULL_VALUE marker and restored by
 * getValue; version is odd while setValue settles an update.
 */
package app.sync;

import checks.NullChecks;

import marker.Marker;

import syncbase.Base;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DeferredValue extends Base implements ValueHolder {
    private volatile Object _state;
    public static final AtomicReferenceFieldUpdater STATE_UPDATER;

    public int version;

    public DeferredValue(Object initialValue) {
        this._state = initialValue;
    }

    public final void setValue(Cloneable value) {
        Object newState = value == null ? NULL_VALUE : value;

        int oddVersion;
        synchronized (this) {
            if (NullChecks.areEqual(STATE_UPDATER.get(this), newState)) {
                return;
            }

            STATE_UPDATER.set(this, newState);

            oddVersion = version;
            // Odd means another setValue is still in its loop; adding 2 keeps it odd so that
            // caller runs once more.
            if ((oddVersion & 1) != 0) {
                version = oddVersion + 2;
                return;
            }

            oddVersion++;
            version = oddVersion;
        }

        // Loop to ensure the version stabilizes
        for (; ; ) {
            synchronized (this) {
                // Example: version 0 became 1 above; with no other writer this check sees 1 and
                // stores 2. If another setValue raised it to 3 meanwhile, this pass records 3 and
                // the next pass stores 4.
                if (version == oddVersion) {
                    version = oddVersion + 1;
                    break;
                }
                oddVersion = version;
            }
        }
    }

    @Override
    public final Object getValue() {
        Marker fakeNull = NULL_VALUE;
        Object v = STATE_UPDATER.get(this);
        return v == fakeNull ? null : v;
    }

    static {
        STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(DeferredValue.class, Object.class, "_state");
    }
}
