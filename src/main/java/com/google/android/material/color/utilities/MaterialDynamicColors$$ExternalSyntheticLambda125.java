/*
 * Stateless Function that feeds its argument, cast to DynamicScheme, to a static
 * MaterialDynamicColors method and returns the result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda125 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$53no_2VMDH8w3XkUWXd1r_1K93o((DynamicScheme) obj);
    }
}
