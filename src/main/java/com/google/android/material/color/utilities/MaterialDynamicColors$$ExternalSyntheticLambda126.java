/*
 * Delegates apply to a static MaterialDynamicColors method taking only a DynamicScheme; no state
 * is kept between calls.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class MaterialDynamicColors$$ExternalSyntheticLambda126 implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$hdTtXSJsFPVdocGbI2Ua1TAAs5U((DynamicScheme) obj);
    }
}
