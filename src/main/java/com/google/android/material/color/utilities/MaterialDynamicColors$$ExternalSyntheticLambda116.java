/*
 * Stateless Function that casts to DynamicScheme and returns the value computed by a static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda116 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$zqsZEHInv4HHb6xJ70LUV5jdokY((DynamicScheme) obj);
    }
}
