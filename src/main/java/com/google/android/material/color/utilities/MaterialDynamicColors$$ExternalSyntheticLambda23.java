package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda23 implements Function {
    /**
     * Assigned only in the constructor and final, so it never changes.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda23(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The stored instance is passed as the first argument and the scheme as the second,
        // matching the helper's parameter order.
        MaterialDynamicColors materialDynamicColors = this.f$0;
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        int i = 3 >> 6;
        return MaterialDynamicColors.$r8$lambda$3rkDQydPRFKQANjM8AURJKF545Q(materialDynamicColors, dynamicScheme);
    }
}
