/*
 * Function adapter around a static MaterialDynamicColors method; a non-DynamicScheme argument
 * throws ClassCastException at the cast.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda134 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$CSMr91JQ1SQN1D5GeEYf_3x4XDQ((DynamicScheme) obj);
    }
}
