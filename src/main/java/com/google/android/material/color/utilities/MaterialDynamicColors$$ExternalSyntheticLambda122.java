/*
 * Function whose apply casts to DynamicScheme and passes the scheme alone to a static
 * MaterialDynamicColors method, returning its result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda122 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$OYH30EXmKCm4so78oXkluo0SeKY((DynamicScheme) obj);
    }
}
