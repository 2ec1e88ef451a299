/*
 * Stateless bridge from Function.apply to a static MaterialDynamicColors method taking a
 * DynamicScheme; that method's result is returned.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda106 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$NJ7YNOWyINHOGhQpWKrdSsDudr8((DynamicScheme) obj);
    }
}
