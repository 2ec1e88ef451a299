/*
 * Function whose apply casts its input to DynamicScheme and hands it to a static
 * MaterialDynamicColors method, returning that result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda113 implements Function {
    public MaterialDynamicColors$$ExternalSyntheticLambda113() {
        int i = 6 ^ 5;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$Uy3plK61bCh8aOVEzmpt9bX88g4((DynamicScheme) obj);
    }
}
