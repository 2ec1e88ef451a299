/*
 * Without captured state, apply needs only its argument, cast to DynamicScheme, to call the static
 * MaterialDynamicColors method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda103 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$2QjxNeaRpokjRVA9OWFC_3xJaiE((DynamicScheme) obj);
    }
}
