/*
 * Exposes a static MaterialDynamicColors method taking a DynamicScheme as a Function; apply casts,
 * calls it and returns the result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda139 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Zly7fa0uOal4E3fLslmkRD_9L5E((DynamicScheme) obj);
    }
}
