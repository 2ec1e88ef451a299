/*
 * Casts apply's argument to DynamicScheme and returns the value of a static MaterialDynamicColors
 * method called with it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda129 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$uW4HBIifAUZXF_Euk1B4yNI2ZQs((DynamicScheme) obj);
    }
}
