package com.pellania.photostostickers;

import android.renderscript.Allocation;
import android.renderscript.RSRuntimeException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for RenderScript's blur kernel, which does not run under Robolectric: its RenderScript
 * shadow fakes the context and allocations, so the script would end without writing its output
 * and MainActivity.applyFilters would draw that empty output over the layer. Here the kernel fails
 * as it does where RenderScript cannot run, and applyFilters' catch keeps the unblurred result.
 * Registered for every run in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    /** The radius the last blur was set up with. */
    static float radius;

    @Implementation
    protected void setRadius(float radius) {
        ShadowScriptIntrinsicBlur.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        throw new RSRuntimeException("RenderScript kernels do not run under Robolectric");
    }
}
