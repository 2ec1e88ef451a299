/*
 * Function carrying a MaterialDynamicColors instance; apply sends that instance and the
 * DynamicScheme to a static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda114 implements Function {
    /**
     * Captured when constructed; every call uses this same instance as the first argument.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda114(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$lA_vAWEgvVlLx5Ds_nDcDakHMok(this.f$0, (DynamicScheme) obj);
    }
}
