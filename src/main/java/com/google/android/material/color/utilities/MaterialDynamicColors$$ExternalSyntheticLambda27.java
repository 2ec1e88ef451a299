/*
 * Adapts a static MaterialDynamicColors helper to Function over DynamicScheme. A null argument
 * reaches the helper unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda27 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$zqyuLwUAMpA4ob_jlLAhcLHX_M8((DynamicScheme) obj);
    }
}
