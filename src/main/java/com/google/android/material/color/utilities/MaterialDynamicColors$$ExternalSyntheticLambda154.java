/*
 * Exposes a static MaterialDynamicColors helper through Function. The argument must be a
 * DynamicScheme or null, or the cast throws.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda154 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$XUZoYFkBBnGnsOY6NPTkDvc3yTU((DynamicScheme) obj);
    }
}
