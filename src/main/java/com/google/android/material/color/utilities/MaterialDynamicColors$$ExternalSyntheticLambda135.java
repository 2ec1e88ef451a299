/*
 * Returns what a static MaterialDynamicColors method computes from the argument, which apply first
 * casts to DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda135 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$BudreMWMW90tFtQmj9Tje4mFw2Q((DynamicScheme) obj);
    }
}
