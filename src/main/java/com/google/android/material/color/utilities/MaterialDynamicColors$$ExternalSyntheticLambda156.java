/*
 * Adapts a static MaterialDynamicColors helper for use wherever a Function from DynamicScheme is
 * needed. It keeps no fields between calls.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda156 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$G1U2DwQKIkQ4YVgSyqSbAaI82dA((DynamicScheme) obj);
    }
}
