/*
 * Binds a MaterialDynamicColors instance to a static helper so the pair can act as a Function.
 * apply supplies the instance plus the cast DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda153 implements Function {
    /**
     * Final, assigned once in the constructor, and shared by every apply call on this object.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda153(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$flOmK91DuQNU6ZQSz7iP36OcNL0(this.f$0, (DynamicScheme) obj);
    }
}
