/*
 * Maps a DynamicScheme, received as Object and cast, through a static MaterialDynamicColors method
 * to that method's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda137 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$p0ZyPwwgGi9y2_b70meVKSuhL_s((DynamicScheme) obj);
    }
}
