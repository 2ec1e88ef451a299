/*
 * Presents a static MaterialDynamicColors helper as a Function. apply does the DynamicScheme cast
 * and returns the helper's value as is.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda15 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$H_1i7GPC40INAGTYtXpu0ngHMoU((DynamicScheme) obj);
    }
}
