/*
 * Stateless Function that casts its input to DynamicScheme and returns the result of one static
 * MaterialDynamicColors helper.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda155 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$aURlTVvRU5xtvkLLjh162HkEbbE((DynamicScheme) obj);
    }
}
