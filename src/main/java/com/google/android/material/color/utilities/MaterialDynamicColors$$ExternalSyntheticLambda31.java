/*
 * Wraps a static MaterialDynamicColors helper in Function. apply casts to DynamicScheme and
 * returns the helper's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda31 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$V_OKZc4XZGYuDRX9R7SzPwu2vec((DynamicScheme) obj);
    }
}
