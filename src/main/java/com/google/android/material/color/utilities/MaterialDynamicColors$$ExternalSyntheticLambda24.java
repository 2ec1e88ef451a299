/*
 * Exposes a static MaterialDynamicColors helper as a Function. A non-DynamicScheme argument makes
 * the cast throw ClassCastException.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda24 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$WM4QFraRCYJq6wL5AfI7fwfZE10((DynamicScheme) obj);
    }
}
