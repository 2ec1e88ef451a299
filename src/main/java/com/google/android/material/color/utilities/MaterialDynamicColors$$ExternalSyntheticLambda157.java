/*
 * Forwards a DynamicScheme to a static MaterialDynamicColors helper and returns that helper's
 * output. A wrong argument type fails with ClassCastException.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda157 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$v2Ghw74VdLASLWYLzckC4RqoDDs((DynamicScheme) obj);
    }
}
