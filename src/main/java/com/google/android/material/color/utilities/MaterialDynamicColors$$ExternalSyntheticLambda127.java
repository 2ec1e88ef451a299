/*
 * Function bound to one MaterialDynamicColors instance, forwarding it and the cast DynamicScheme
 * to a static method.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda127 implements Function {
    /**
     * Set by the constructor; it cannot change afterwards because it is final.
     */
    public final MaterialDynamicColors f$0;

    public MaterialDynamicColors$$ExternalSyntheticLambda127(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$UTss0PV7E14afDqx5cnr_q6P1cc(this.f$0, (DynamicScheme) obj);
    }
}
