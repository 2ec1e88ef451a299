/*
 * Forwards its argument, cast to DynamicScheme, to a static MaterialDynamicColors method; a null
 * argument survives the cast unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda104 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$3NyEgwJ7w4h4R4bflHRTshyJKc8((DynamicScheme) obj);
    }
}
