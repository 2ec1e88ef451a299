/*
 * Delegating Function: apply performs the DynamicScheme cast and returns the static
 * MaterialDynamicColors method's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda112 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$1RpurNoFmNru9c7WRW8mseiuyb4((DynamicScheme) obj);
    }
}
