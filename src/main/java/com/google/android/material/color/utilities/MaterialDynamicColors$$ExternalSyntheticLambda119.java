/*
 * Casts the Function argument to DynamicScheme and returns the outcome of one static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda119 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Gm82oI5ddtfzwMalHXOMfzVwgGQ((DynamicScheme) obj);
    }
}
