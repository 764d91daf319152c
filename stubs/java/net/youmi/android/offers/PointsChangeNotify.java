// Stand-in for the youmi points account's balance callback.
package net.youmi.android.offers;

public interface PointsChangeNotify {
    void onPointBalanceChange(float pointsBalance);
}
