/*
 * Binds a MaterialDynamicColors instance into a Function whose apply hands it and a DynamicScheme
 * to a static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda118 implements Function {
    /**
     * Final, so the instance chosen in the constructor stays for this object's whole life.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda118(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$qlfe8IBCombGEVnusQzXus69xis(this.f$0, (DynamicScheme) obj);
    }
}
