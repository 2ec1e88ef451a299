/*
 * Function that casts its input to DynamicScheme and returns whatever one static
 * MaterialDynamicColors helper computes from it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda25 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$BP08d14uw5Tb0y_ZBi_n10CGqfs((DynamicScheme) obj);
    }
}
