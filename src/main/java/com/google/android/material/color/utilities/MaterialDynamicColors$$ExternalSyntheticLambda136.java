/*
 * Stateless wrapper: apply casts to DynamicScheme, calls a static MaterialDynamicColors method and
 * hands its return value back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda136 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$8sR8EjxJwLUuIpRIlTxPT63cM_o((DynamicScheme) obj);
    }
}
