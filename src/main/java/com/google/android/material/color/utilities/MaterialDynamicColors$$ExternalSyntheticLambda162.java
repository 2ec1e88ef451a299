/*
 * Binds a MaterialDynamicColors instance to a static helper as a Function. Every apply hands over
 * that instance and the cast DynamicScheme and returns the result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda162 implements Function {
    /**
     * Final and set only by the constructor, so the bound instance is fixed once created.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda162(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$iktiPh2eC0EW4rhZMdfP8gj5o4A(this.f$0, (DynamicScheme) obj);
    }
}
