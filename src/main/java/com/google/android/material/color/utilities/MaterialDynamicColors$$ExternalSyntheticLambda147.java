/*
 * Pairs a MaterialDynamicColors instance with a static helper behind the Function interface. apply
 * passes that instance first and the cast DynamicScheme second, then returns the result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda147 implements Function {
    /**
     * Final and assigned only in the constructor, so the bound instance cannot change after
     * creation.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda147(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Nojx5v6iMlKxtendojdYTexdCnI(this.f$0, (DynamicScheme) obj);
    }
}
