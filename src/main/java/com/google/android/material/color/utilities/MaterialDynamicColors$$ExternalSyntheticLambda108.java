/*
 * Function over DynamicScheme that does no work itself beyond the cast, handing off to a static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda108 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$_oS6hJqUe85TRNmiNDeOe7DTeVk((DynamicScheme) obj);
    }
}
