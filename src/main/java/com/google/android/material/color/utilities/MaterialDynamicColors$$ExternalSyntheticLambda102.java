/*
 * Function tied to one MaterialDynamicColors instance, which apply forwards together with the
 * DynamicScheme to a static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda102 implements Function {
    /**
     * Fixed at construction; it is handed over as the first argument on every call.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda102(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$xKLg9cmjS0F86RydDnK4JdhM010(this.f$0, (DynamicScheme) obj);
    }
}
