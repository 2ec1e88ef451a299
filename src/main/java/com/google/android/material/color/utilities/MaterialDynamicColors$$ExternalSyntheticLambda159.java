/*
 * Wraps a MaterialDynamicColors instance with a static helper behind Function. Each DynamicScheme
 * is forwarded together with the stored instance, and the result is returned.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda159 implements Function {
    /**
     * Final field set only in the constructor. The instance it holds stays the same for the
     * object's lifetime.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda159(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$9KgPwJs9Jl6GTHmbH5efNelnk1Q(this.f$0, (DynamicScheme) obj);
    }
}
