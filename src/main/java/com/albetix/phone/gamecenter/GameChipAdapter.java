package com.albetix.phone.gamecenter;

import java.util.ArrayList;

/**
 * The old-style screens' chip picker: the rooms' chip picker, filled later from the view
 * model's chip list.
 */
public class GameChipAdapter extends com.albetix.phone.adapter.GameChipAdapter {
    public GameChipAdapter() {
        super(0, new ArrayList<>());
    }
}
