/*
 * Turns a consent status string into stored ad settings and an EventBus event. Three statuses are
 * recognised. A refusal stores the UMP load status "false" and asks BillingManager to refresh
 * purchases. The two personalization statuses store "true" plus the choice itself, then post a
 * FlagHolder carrying whether ads are personalized. Any other string is logged, and a FlagHolder
 * is posted from whatever personalization status was stored before.
 */
package app.ui;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.util.AdsUtils;
import app.ads.BillingManager;
import app.ads.FlagHolder;
import app.prideria.TimerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the consent status string. Both index branches behave the same except for the index
 * passed to PurchaseRefreshCallback. status must be non-null, since hashCode is called on it.
 */
public final class AdStatusHandler implements Function1<String, Unit> {
   /**
    * Used as the context for the AdsUtils reads and writes, and as the source of the Application
    * passed to BillingManager.
    */
   public final AppCompatActivity activity;
   public final int index;

   public AdStatusHandler(AppCompatActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final Unit invoke(String status) {
      switch (this.index) {
         case 0:
            // The hash code only narrows the choice. The equals check confirms it, because
            // different strings can share a hash code. A hash match whose string differs breaks
            // out to the fallback below.
            switch (status.hashCode()) {
               case 670224186:
                  if (status.equals("User does not allow ads")) {
                     AppCompatActivity activity = this.activity;
                     // A refusal posts no FlagHolder and leaves the stored personalization status
                     // alone. Anything that follows depends on the purchase refresh and its
                     // callback.
                     AdsUtils.setUmpLoadStatus(activity, "false");
                     Application application = activity.getApplication();
                     BillingManager.refreshPurchases(application, new PurchaseRefreshCallback(0));
                     return kotlin.Unit.INSTANCE;
                  }
                  break;
               case 1142406178:
                  if (status.equals("NON_PERSONALIZED")) {
                     AppCompatActivity activity = this.activity;
                     AdsUtils.setUmpLoadStatus(activity, "true");
                     AdsUtils.setPersonalizationStatus(activity, "NON_PERSONALIZED");
                     // Setting "true" first means the stored load status is already updated when
                     // subscribers receive the event.
                     EventBus.getDefault().post(new FlagHolder(false));
                     return kotlin.Unit.INSTANCE;
                  }
                  break;
               case 2059239376:
                  if (status.equals("PERSONALIZED")) {
                     AppCompatActivity activity = this.activity;
                     AdsUtils.setUmpLoadStatus(activity, "true");
                     AdsUtils.setPersonalizationStatus(activity, "PERSONALIZED");
                     EventBus.getDefault().post(new FlagHolder(true));
                     return kotlin.Unit.INSTANCE;
                  }
            }

            // Unknown status: fall back to the stored personalization choice
            TimerUtils.log("setAdRequestAndLoadAds(default), status " + status);
            // The constant sits on the left, so a null stored status gives false rather than
            // throwing. For example, a stored "NON_PERSONALIZED" or no stored value posts
            // FlagHolder(false). Neither stored status is changed on this path.
            EventBus.getDefault()
               .post(
                  new FlagHolder(
                     "PERSONALIZED".equals(AdsUtils.getPersonalizationStatus(this.activity))
                  )
               );
            return kotlin.Unit.INSTANCE;
         default:
            switch (status.hashCode()) {
               case 670224186:
                  if (status.equals("User does not allow ads")) {
                     AppCompatActivity activity = this.activity;
                     AdsUtils.setUmpLoadStatus(activity, "false");
                     Application application = activity.getApplication();
                     // Same handling as the index 0 refusal, except that the callback receives 1.
                     BillingManager.refreshPurchases(application, new PurchaseRefreshCallback(1));
                     return kotlin.Unit.INSTANCE;
                  }
                  break;
               case 1142406178:
                  if (status.equals("NON_PERSONALIZED")) {
                     AppCompatActivity activity = this.activity;
                     AdsUtils.setUmpLoadStatus(activity, "true");
                     AdsUtils.setPersonalizationStatus(activity, "NON_PERSONALIZED");
                     EventBus.getDefault().post(new FlagHolder(false));
                     return kotlin.Unit.INSTANCE;
                  }
                  break;
               case 2059239376:
                  if (status.equals("PERSONALIZED")) {
                     AppCompatActivity activity = this.activity;
                     AdsUtils.setUmpLoadStatus(activity, "true");
                     AdsUtils.setPersonalizationStatus(activity, "PERSONALIZED");
                     EventBus.getDefault().post(new FlagHolder(true));
                     return kotlin.Unit.INSTANCE;
                  }
            }

            // Same fallback as the index 0 branch: the stored personalization status decides the
            // FlagHolder value.
            TimerUtils.log("setAdRequestAndLoadAds(default), status " + status);
            EventBus.getDefault()
               .post(
                  new FlagHolder(
                     "PERSONALIZED".equals(AdsUtils.getPersonalizationStatus(this.activity))
                  )
               );
            return kotlin.Unit.INSTANCE;
      }
   }
}
