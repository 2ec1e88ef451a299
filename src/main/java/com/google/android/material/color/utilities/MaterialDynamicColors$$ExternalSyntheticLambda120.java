/*
 * Function bound to a MaterialDynamicColors instance; apply forwards that instance plus the cast
 * DynamicScheme to a static method and returns its result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda120 implements Function {
    /**
     * Assigned once in the constructor.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda120(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$dd8XlA1UaZulOTDQRl8DNvtKl4k(this.f$0, (DynamicScheme) obj);
    }
}
