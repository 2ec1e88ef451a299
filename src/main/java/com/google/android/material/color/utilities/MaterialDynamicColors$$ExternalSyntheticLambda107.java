/*
 * Each apply call casts its Object argument to DynamicScheme and returns what the static
 * MaterialDynamicColors method yields.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda107 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$753fYGJCQoiKZSLq4_ojNhadFKQ((DynamicScheme) obj);
    }
}
