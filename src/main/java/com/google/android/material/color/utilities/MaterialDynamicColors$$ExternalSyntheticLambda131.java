/*
 * Couples a MaterialDynamicColors instance with a static method so apply can call it with that
 * instance and the DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda131 implements Function {
    /**
     * Public final field filled by the constructor and read on each call.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda131(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$BMz8OkgDrHqeL_M_IMbUq9S1v4U(this.f$0, (DynamicScheme) obj);
    }
}
