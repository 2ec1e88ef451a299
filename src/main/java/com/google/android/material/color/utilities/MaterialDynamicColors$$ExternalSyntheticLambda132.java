/*
 * Forwards its DynamicScheme argument to a static MaterialDynamicColors method and returns that
 * method's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda132 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$HdtGC_9fg1Pe6_4H7_lQbumkKw8((DynamicScheme) obj);
    }
}
