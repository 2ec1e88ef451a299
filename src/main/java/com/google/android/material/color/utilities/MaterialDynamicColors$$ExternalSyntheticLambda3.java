/*
 * Routes a DynamicScheme to a static MaterialDynamicColors helper so it can be used where a
 * Function is expected.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$oWKrh1xMeI11GzXIIxhxMNyEFeA((DynamicScheme) obj);
    }
}
