/*
 * Passes each DynamicScheme to a static MaterialDynamicColors method and returns its result,
 * letting that method be handed around as a Function.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda10 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$JDcw6RJkkwdPhup_6Meo6Ome_JY((DynamicScheme) obj);
    }
}
