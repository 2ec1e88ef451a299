/*
 * Maps a DynamicScheme through one static MaterialDynamicColors helper. An argument that is not a
 * DynamicScheme fails the cast with ClassCastException.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda140 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$dz9IPP7ntcu3auPNCf7pu9j4bZ4((DynamicScheme) obj);
    }
}
