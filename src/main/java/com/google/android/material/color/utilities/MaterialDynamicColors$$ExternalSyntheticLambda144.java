/*
 * Stateless Function that sends its DynamicScheme argument to one static MaterialDynamicColors
 * helper. Non-DynamicScheme input throws ClassCastException at the cast.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda144 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$rBhGBWuHAfj9lJ3VpNsyZltEQ4U((DynamicScheme) obj);
    }
}
