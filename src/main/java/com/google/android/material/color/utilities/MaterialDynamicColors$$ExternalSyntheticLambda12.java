/*
 * Plain delegate with no fields: apply casts to DynamicScheme and returns the static
 * MaterialDynamicColors method's value.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda12 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$LLPa16n5lyuPbyhpn1WW8my6RbA((DynamicScheme) obj);
    }
}
