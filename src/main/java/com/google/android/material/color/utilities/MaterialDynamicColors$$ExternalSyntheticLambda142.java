/*
 * Binds one MaterialDynamicColors instance to a static helper as a Function. Each DynamicScheme
 * given to apply is handed to that helper along with the bound instance.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda142 implements Function {
    /**
     * Set once by the constructor and final, so every apply call passes the same instance.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda142(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Al9FPas3etVKkukhLqlRdW4ncgA(this.f$0, (DynamicScheme) obj);
    }
}
