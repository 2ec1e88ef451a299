/*
 * Pairs a MaterialDynamicColors instance with a static helper behind Function. apply gives the
 * helper that instance and the cast DynamicScheme, then returns the result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda22 implements Function {
    /**
     * Final, set in the constructor, and reused unchanged by every apply call.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda22(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$G13AdpWORTQGMs5ArtyWfRsYLIk(this.f$0, (DynamicScheme) obj);
    }
}
