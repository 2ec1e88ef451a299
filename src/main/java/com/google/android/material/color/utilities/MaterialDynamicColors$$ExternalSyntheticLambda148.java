/*
 * Turns a static MaterialDynamicColors helper into a Function over DynamicScheme. The helper's
 * result is returned as an Object without further conversion.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda148 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$X7i9vz8wgFZZ7hqRy8ZXVMaE5ps((DynamicScheme) obj);
    }
}
