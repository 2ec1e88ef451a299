/*
 * Stateless Function that maps a DynamicScheme through one static MaterialDynamicColors helper and
 * returns the helper's output.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda29 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$2BBeVMEA7lzeM4M97HL_7LcPO4g((DynamicScheme) obj);
    }
}
