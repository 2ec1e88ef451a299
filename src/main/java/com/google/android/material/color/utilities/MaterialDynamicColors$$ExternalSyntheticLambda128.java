/*
 * Stores a MaterialDynamicColors instance and passes it, along with each DynamicScheme received by
 * apply, to a static method whose result is returned.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda128 implements Function {
    /**
     * Initialised in the constructor from its only parameter.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda128(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$aZB8Qcfho4FhqnPzH9zSZK57Hng(this.f$0, (DynamicScheme) obj);
    }
}
