/*
 * Returns the result of a static MaterialDynamicColors method applied to the argument after
 * casting it to DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda111 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$VF9f_0UlH5trx4Bic4keO7uV0po((DynamicScheme) obj);
    }
}
