/*
 * Wraps a static MaterialDynamicColors helper as a Function. apply casts the argument to
 * DynamicScheme and returns whatever the helper returns.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda143 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$A3DBdzdQzx7JQYDdDVwbAgSxEsQ((DynamicScheme) obj);
    }
}
