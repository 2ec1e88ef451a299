package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda152 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // A null argument passes this cast and is handed to the helper as null.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        int i = 1 ^ 3;
        return MaterialDynamicColors.$r8$lambda$WKuM40qTBNXHU7wm0V72um7qmSk(dynamicScheme);
    }
}
