/*
 * Function over DynamicScheme backed by one static MaterialDynamicColors helper. It keeps no
 * state, so calls are independent.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda32 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$1bchGPUnKbUncNl3I6Xbs8s6dzg((DynamicScheme) obj);
    }
}
