/*
 * Static-delegating Function: no fields, one cast to DynamicScheme, then a call into
 * MaterialDynamicColors whose result is returned.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda13 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Uu3agoMb2nGAAyBlRGBmyz9oN0c((DynamicScheme) obj);
    }
}
