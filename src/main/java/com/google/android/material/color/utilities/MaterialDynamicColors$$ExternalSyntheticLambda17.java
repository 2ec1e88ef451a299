/*
 * Function over DynamicScheme that calls a static MaterialDynamicColors helper. The argument must
 * be a DynamicScheme or null, or the cast throws.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda17 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$MgBD7oJBcx6upN6eRuMJj5xwXv8((DynamicScheme) obj);
    }
}
