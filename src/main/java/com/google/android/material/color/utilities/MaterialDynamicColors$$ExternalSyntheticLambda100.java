/*
 * Holds no state; every apply call casts to DynamicScheme and delegates straight to one static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda100 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$xsYIQTlu6U77Wv6zuCHLvgqGlPQ((DynamicScheme) obj);
    }
}
