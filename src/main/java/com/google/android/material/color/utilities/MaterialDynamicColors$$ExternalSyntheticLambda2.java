/*
 * Routes a DynamicScheme to one static MaterialDynamicColors helper and returns its result,
 * keeping no state between calls.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$c3Zx_IcziLmf9xdFxfbEK1BJnOw((DynamicScheme) obj);
    }
}
