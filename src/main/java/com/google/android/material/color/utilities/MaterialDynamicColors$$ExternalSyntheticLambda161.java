/*
 * Presents one static MaterialDynamicColors helper as a Function over DynamicScheme. Only the cast
 * happens here; all computation is in the helper.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda161 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$nYm0QxMry84fY5ECHJfCeAbryh0((DynamicScheme) obj);
    }
}
