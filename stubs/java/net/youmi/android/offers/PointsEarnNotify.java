// Stand-in for the youmi points account's earn callback.
package net.youmi.android.offers;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList list);
}
