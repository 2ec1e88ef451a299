/*
 * Old-style baccarat screen. It reports the baccarat game type and takes its options view model
 * from the host activity. It can also hand over to the new-style screen: a dialog or an activity,
 * matching the current mode, after which it closes the current host.
 */
package com.albetix.phone.gamecenter.bacaarat;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryDialog2;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

public class BaccaratFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.BACAARAT.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoping to requireActivity() gives fragments in the same activity one shared instance,
        // which outlives this fragment's view.
        return new ViewModelProvider(requireActivity()).get(BaccaratViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        Class target;
        if (isDialogMode()) {
            target = CenterLotteryDialog2.class;
        } else target = CenterLotteryActivity2.class;
        Intent intent=new Intent(requireContext(), target);
        // The new screen receives this screen's type under the "type" extra. Finishing the host
        // afterwards means Back from the new screen does not return to the old style.
        intent.putExtra("type",getType());
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }
}
