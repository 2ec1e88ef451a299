package com.albetix.phone.gamecenter.wheel;

import com.albetix.phone.gamecenter.niuniu.NiuNiuViewModel;

/**
 * The wheel's options, listed as Niu Niu's are.
 */
public class WheelViewModel extends NiuNiuViewModel {
}
