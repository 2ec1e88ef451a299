/*
 * Forwards apply to a static MaterialDynamicColors method after casting the argument to
 * DynamicScheme, returning its result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda117 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$UYTtgMKDlM81iLvDgzjUYqkWlBo((DynamicScheme) obj);
    }
}
