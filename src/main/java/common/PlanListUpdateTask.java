package common;

import java.util.List;

import app.ads.BillingManager;
import app.ads.IapListEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Run on the main thread (kind 14): the sorted plan list replaces BillingManager.plans and IapListEvent tells
 * the screens.
 */
public final class PlanListUpdateTask implements Runnable {
    public final int kind;
    public final List list;

    public PlanListUpdateTask(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void run() {
        BillingManager.plans.clear();
        BillingManager.plans.addAll(list);
        EventBus.getDefault().post(new IapListEvent());
    }
}
