package com.albetix.phone.gamecenter.sicbo;

import com.albetix.phone.gamecenter.niuniu.NiuNiuViewModel;

/**
 * Sic Bo's options, listed as Niu Niu's are.
 */
public class SicboViewModel extends NiuNiuViewModel {
}
