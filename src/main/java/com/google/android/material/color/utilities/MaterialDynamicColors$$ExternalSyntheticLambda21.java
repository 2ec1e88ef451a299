/*
 * Stateless adapter from Function to a static MaterialDynamicColors helper. apply casts to
 * DynamicScheme and returns the helper's value as is.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda21 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$bvjppDZkmqDl8k6e1NeBZFR9pCo((DynamicScheme) obj);
    }
}
