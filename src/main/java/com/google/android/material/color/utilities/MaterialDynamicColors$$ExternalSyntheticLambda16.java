/*
 * Lets a static MaterialDynamicColors helper be called as a Function on a DynamicScheme, returning
 * its result with no added logic.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda16 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$JiIKre9Uej6UnWFHZZbq_mzMVvg((DynamicScheme) obj);
    }
}
