/*
 * Maps a DynamicScheme to a value through a static MaterialDynamicColors helper. Nothing is
 * cached, so each call recomputes.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda151 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$AgT_PHvw2e6aEJ_ja4Fn8QjNRlU((DynamicScheme) obj);
    }
}
