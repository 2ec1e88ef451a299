/*
 * Forwards each DynamicScheme to a static MaterialDynamicColors helper with no added logic. The
 * object has no fields and can be shared.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda26 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$iI8TGVaVp779Csfd1EQBRGyBCw4((DynamicScheme) obj);
    }
}
