/*
 * Routes apply's argument, cast to DynamicScheme, into a static MaterialDynamicColors method and
 * returns that method's value.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda109 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Br5qILwB4351p_JYbccEUs5szUE((DynamicScheme) obj);
    }
}
