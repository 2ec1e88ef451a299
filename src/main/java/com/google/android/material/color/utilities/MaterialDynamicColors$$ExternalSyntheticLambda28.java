/*
 * Presents a static MaterialDynamicColors helper as a Function. All computation is in the helper;
 * this object only casts and returns.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda28 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$r_xs8P9u8eQiwAFSUeg78FqZrgo((DynamicScheme) obj);
    }
}
