/*
 * Stateless Function that routes its DynamicScheme argument to a static MaterialDynamicColors
 * helper and returns the value unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda160 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$691m_OuziJ6g2fkt3vsZIEFI264((DynamicScheme) obj);
    }
}
