/*
 * Binds a MaterialDynamicColors instance to a static helper behind Function. Each DynamicScheme is
 * forwarded with the stored instance, and the result is returned.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda33 implements Function {
    /**
     * Set only in the constructor and final, so the bound instance stays fixed.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda33(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$nYwKmCAjbkQt9e4Hc2TrXIcF_yE(this.f$0, (DynamicScheme) obj);
    }
}
