/*
 * Adapts a static MaterialDynamicColors method to Function; the only check is the cast of the
 * argument to DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda11 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$xofFIbgAwgp0fhx8G5zJoUqxZ0U((DynamicScheme) obj);
    }
}
