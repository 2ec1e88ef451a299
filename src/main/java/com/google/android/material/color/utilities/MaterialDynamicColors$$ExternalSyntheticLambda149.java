/*
 * Stateless wrapper that routes each DynamicScheme to one static MaterialDynamicColors helper. A
 * null argument passes the cast and reaches the helper as null.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda149 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$eLf7xrTGoPWlb5ZlhDVNG9g2q8U((DynamicScheme) obj);
    }
}
