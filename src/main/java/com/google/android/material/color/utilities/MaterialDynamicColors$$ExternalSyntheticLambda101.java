/*
 * Stateless Function: the argument is cast to DynamicScheme and the static MaterialDynamicColors
 * method's return value is passed back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda101 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$EHvXVIuPCC6_2HjTJZCQ14VkpZw((DynamicScheme) obj);
    }
}
