/*
 * Forwards each DynamicScheme to a single static MaterialDynamicColors helper and passes the
 * return value straight back, keeping no state between calls.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda141 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$62cUxaPZkVk4xiQfC0iRBdYdusc((DynamicScheme) obj);
    }
}
