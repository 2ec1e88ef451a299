/*
 * Captures a MaterialDynamicColors instance so apply can call a static method with it and the cast
 * DynamicScheme argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda115 implements Function {
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda115(MaterialDynamicColors materialDynamicColors) {
        int i = 1 & 7;
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The instance goes first and the scheme second, matching the static method's parameter
        // order.
        return MaterialDynamicColors.$r8$lambda$rk_GkmD_GcrNFM5lcwjoU7ZMqPM(this.f$0, (DynamicScheme) obj);
    }
}
