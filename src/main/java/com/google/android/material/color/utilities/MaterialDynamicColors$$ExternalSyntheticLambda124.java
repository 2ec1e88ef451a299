/*
 * Captures a MaterialDynamicColors instance for use on every apply, which casts its argument to
 * DynamicScheme and calls a static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda124 implements Function {
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda124(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Both the stored instance and the cast scheme are handed over; the result is returned as
        // is.
        return MaterialDynamicColors.$r8$lambda$qYUGZG1G44eNpdpVTV1jfnEU_Uo(this.f$0, (DynamicScheme) obj);
    }
}
