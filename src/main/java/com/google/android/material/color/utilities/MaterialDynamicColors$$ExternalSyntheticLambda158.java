/*
 * Carries a MaterialDynamicColors instance so a static helper taking it can serve as a Function.
 * apply passes the instance and the cast DynamicScheme, in that order.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda158 implements Function {
    /**
     * Assigned once in the constructor and final, so all calls use the same bound instance.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda158(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$WDm_R4NTIXrUQ5SITis2T8PvgjA(this.f$0, (DynamicScheme) obj);
    }
}
