/*
 * Holds a MaterialDynamicColors instance so a static helper needing it can act as a Function.
 * apply passes the instance and the cast DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda30 implements Function {
    /**
     * Final and assigned once in the constructor, so it is the same for every call.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda30(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$bYy_j_7FTDwy_NksCrdNvtza9MU(this.f$0, (DynamicScheme) obj);
    }
}
