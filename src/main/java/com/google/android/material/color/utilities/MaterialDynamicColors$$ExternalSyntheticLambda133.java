/*
 * Keeps no state; apply converts the Object argument to DynamicScheme by cast and calls a static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda133 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$atzvKZUZCMAXZ2oa2LhQgYF8SwU((DynamicScheme) obj);
    }
}
