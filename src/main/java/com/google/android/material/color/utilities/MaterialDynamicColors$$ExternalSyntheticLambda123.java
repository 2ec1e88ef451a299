/*
 * Holds a MaterialDynamicColors instance and, on apply, passes it with the DynamicScheme argument
 * to a static method, returning that value.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda123 implements Function {
    /**
     * Supplied to the constructor; the same instance is reused by every apply call.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda123(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$32MvzKssB1DUr6_nCxdc0kzj_0Y(this.f$0, (DynamicScheme) obj);
    }
}
