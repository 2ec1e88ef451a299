/*
 * Lets code that takes a Function read a value from a DynamicScheme through a static
 * MaterialDynamicColors helper.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda20 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$ORKsYNf3nr_5MHoI1hsfapRRNyM((DynamicScheme) obj);
    }
}
