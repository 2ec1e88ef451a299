/*
 * Exposes a static MaterialDynamicColors method as a Function: apply casts its argument to
 * DynamicScheme and returns the result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$fxxzhtW6wXsSCvBu_aQwOsh39T0((DynamicScheme) obj);
    }
}
