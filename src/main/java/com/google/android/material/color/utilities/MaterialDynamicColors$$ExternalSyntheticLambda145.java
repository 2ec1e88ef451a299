/*
 * Lets callers that expect a Function obtain a value from a DynamicScheme through a static
 * MaterialDynamicColors helper, with no state of its own.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda145 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$gBOhzteSxkcYq_OGiWbj3J9cZzM((DynamicScheme) obj);
    }
}
