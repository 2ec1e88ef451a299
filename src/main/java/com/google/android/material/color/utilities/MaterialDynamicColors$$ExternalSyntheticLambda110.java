/*
 * Keeps no fields, so one instance can serve any number of calls; each casts to DynamicScheme and
 * delegates to MaterialDynamicColors.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda110 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$KP_K21WIdP5EFFRH6qGGJ_XLhV4((DynamicScheme) obj);
    }
}
