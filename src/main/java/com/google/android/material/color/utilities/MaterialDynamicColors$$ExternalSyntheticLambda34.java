package com.google.android.material.color.utilities;

import java.util.function.Function;

public final /* synthetic */ class MaterialDynamicColors$$ExternalSyntheticLambda34 implements Function {
    /**
     * Final and assigned once in the constructor.
     */
    public final /* synthetic */ MaterialDynamicColors f$0;

    public /* synthetic */ MaterialDynamicColors$$ExternalSyntheticLambda34(MaterialDynamicColors materialDynamicColors) {
        this.f$0 = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The stored instance goes to the helper as its first argument, ahead of the scheme.
        MaterialDynamicColors materialDynamicColors = this.f$0;
        int i = 4 & 5;
        return MaterialDynamicColors.$r8$lambda$Ee_wYoFmOEbzU_KVMdr8Adm_eAc(materialDynamicColors, (DynamicScheme) obj);
    }
}
