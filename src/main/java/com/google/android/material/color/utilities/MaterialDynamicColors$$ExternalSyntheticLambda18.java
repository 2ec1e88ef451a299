/*
 * Adapts a static MaterialDynamicColors helper to Function. It stores nothing, so one object may
 * be reused for any scheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda18 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.$r8$lambda$R5OdoBaKbfuNzjiNfFaoMJFJY7U((DynamicScheme) obj);
    }
}
