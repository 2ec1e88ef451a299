/*
 * Lets a static MaterialDynamicColors method over DynamicScheme be used wherever a Function is
 * expected; apply just casts and forwards.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda130 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$U3VuEYWsqMWheBs1r_cUItLqV_I((DynamicScheme) obj);
    }
}
