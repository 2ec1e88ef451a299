/*
 * Holds a MaterialDynamicColors instance so a static helper can be used as a Function needing that
 * instance. Each apply forwards the instance and the cast DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda150 implements Function {
    /**
     * Captured at construction and final. Every call of this Function works with the same bound
     * instance.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda150(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$vgY7zb80SyF4_nYx5nOlJkDcHvQ(this.f$0, (DynamicScheme) obj);
    }
}
