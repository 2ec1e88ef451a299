package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda19 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The cast throws ClassCastException for non-DynamicScheme input, while null goes through
        // to the helper.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        int i = 7 << 3;
        return MaterialDynamicColors.$r8$lambda$EIoggH4XRew41dsf6WKTx_nXSXw(dynamicScheme);
    }
}
