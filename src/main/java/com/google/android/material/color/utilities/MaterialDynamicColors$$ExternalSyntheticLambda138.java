/*
 * Function that delegates to a static MaterialDynamicColors method, passing the argument after
 * casting it to DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda138 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$iWpzYLsJ4U9GRIqAPJg_ZbKuYcg((DynamicScheme) obj);
    }
}
