/*
 * Function adapter whose apply casts the input to DynamicScheme; a wrong type fails there with
 * ClassCastException before reaching MaterialDynamicColors.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$TWR8VJwymIOFvq55fmJ9HrDDSvc((DynamicScheme) obj);
    }
}
