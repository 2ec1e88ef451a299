/*
 * Adapts a static MaterialDynamicColors helper to Function. The only work done here is the cast to
 * DynamicScheme before the call.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda146 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$fXALqQyxIJAWW43_8SINRLVlDM8((DynamicScheme) obj);
    }
}
