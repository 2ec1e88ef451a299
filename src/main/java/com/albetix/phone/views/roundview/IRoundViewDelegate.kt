package com.albetix.phone.views.roundview

/**
 * A view that updates its RoundViewDelegate's background itself once it knows its size (so the
 * delegate does not wait for the view's pre-draw to apply a half-round corner).
 */
interface IRoundViewDelegate
