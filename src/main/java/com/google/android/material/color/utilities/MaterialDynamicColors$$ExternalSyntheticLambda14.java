/*
 * Exposes a static MaterialDynamicColors helper as a Function. apply casts its argument to
 * DynamicScheme and returns the helper's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda14 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$et6DsGluOAw8S_D3be4S0UzPkbA((DynamicScheme) obj);
    }
}
