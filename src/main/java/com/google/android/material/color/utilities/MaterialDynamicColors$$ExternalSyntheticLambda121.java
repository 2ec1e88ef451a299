/*
 * Wraps a MaterialDynamicColors instance and a static method into a Function, calling the method
 * with the instance and the DynamicScheme argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda121 implements Function {
    /**
     * Public and final, set by the constructor and read on each apply.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda121(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 3 ^ 1;
        return MaterialDynamicColors.$r8$lambda$LzePG_k2Ck11fgQS__fWdpLzOwk(this.f$0, (DynamicScheme) obj);
    }
}
