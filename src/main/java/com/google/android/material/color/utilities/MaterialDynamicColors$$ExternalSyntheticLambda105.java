/*
 * Pairs a MaterialDynamicColors instance with each DynamicScheme given to apply, passing both to a
 * static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda105 implements Function {
    /**
     * Stored by the constructor and never reassigned, since the field is final.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda105(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$BFmGIXcWi4f4p2BcAJRzW9LQ2ls(this.f$0, (DynamicScheme) obj);
    }
}
