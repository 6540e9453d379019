/*
 * Feeds an onboarding RecyclerView with the entries of pages followed by one final purchase page.
 * onCreateViewHolder inflates one of two layouts and checks every required child view, throwing if
 * one is absent. For the purchase layout it also builds a single shared OnboardingPurchasePage.
 * onBindViewHolder fills a page's title, subtitle, icon size and continue button. For the purchase
 * page it instead toggles the free and pro sections and loads the plan list from BillingManager.
 * Right after construction pages is empty, so the adapter holds only the purchase page.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BillingManager;
import app.binding.OnboardingPageBinding;
import app.prideria.TimerUtils;
import app.purchase.SubsIap;
import viewutil.ViewUtils;

import com.google.android.gms.internal.ads.OnboardingPurchasePage;
import com.google.android.material.button.MaterialButton;
import com.qualedex.spotify.timer.OnboardingActivity;
import com.qualedex.spotify.timer.R;

import java.util.ArrayList;

public final class OnboardingAdapter extends RecyclerView.Adapter {
   /**
    * Raw list; each entry is cast to OnboardingPage when bound.
    */
   public final ArrayList pages;
   /**
    * Stays null until the first purchase view is created, and binding skips the purchase refresh
    * while it is null.
    */
   public OnboardingPurchasePage purchaseBinding;
   public final OnboardingActivity activity;
   /**
    * Handed to every OnboardingViewHolder created in onCreateViewHolder.
    */
   public final OnboardingCallback callback;

   public OnboardingAdapter(OnboardingActivity activity, OnboardingCallback callback) {
      this.activity = activity;
      this.callback = callback;
      this.pages = new ArrayList();
   }

   /**
    * For example, 3 pages give 4 items: positions 0 to 2 are pages and position 3 is the purchase
    * page.
    */
   @Override
   public int getItemCount() {
      // One purchase page follows the onboarding pages
      return this.pages.size() + 1;
   }

   @Override
   public int getItemViewType(int position) {
      // Type 0 is an onboarding page and type 1 is the purchase page. With 3 pages, position 3
      // returns 1.
      return position < this.pages.size() ? 0 : 1;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The position check keeps the list access in range, even if a page holder is bound at the
      // purchase position.
      if (holder instanceof OnboardingViewHolder && position < this.pages.size()) {
         OnboardingViewHolder viewHolder = (OnboardingViewHolder) holder;
         OnboardingPage page = (OnboardingPage) this.pages.get(position);
         OnboardingPageBinding binding = viewHolder.binding;
         TextView tvTitle = (TextView) binding.tvTitle;
         View root = (ConstraintLayout) binding.root;
         ImageView ivIcon = (ImageView) binding.ivIcon;
         tvTitle.setText(page.title);
         ((TextView) binding.tvSubtitle).setText(page.subtitle);
         ivIcon.setImageResource(page.iconRes);
         // The first page uses a smaller icon (200dp instead of 280dp)
         if (position == 0) {
            // Converts dp to pixels with the screen density. At density 2.0 this gives 400 px.
            int iconSize = (int) (200 * root.getContext().getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            ivIcon.setLayoutParams(layoutParams);
         } else {
            // At density 2.0 this gives 560 px. Both branches set the size because a recycled
            // holder keeps the layout params from its previous position.
            int iconSize = (int) (280 * root.getContext().getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            ivIcon.setLayoutParams(layoutParams);
         }
         ((Button) binding.btContinue).setOnClickListener(new OnboardingPageClickListener(viewHolder, position));
      } else if (holder instanceof PlainViewHolder) {
         // Content comes from the shared field, not from the holder, which carries only the root
         // view.
         OnboardingPurchasePage binding = this.purchaseBinding;
         if (binding != null) {
            LinearLayout llFree = (LinearLayout) binding.llFree;
            LinearLayout llPro = (LinearLayout) binding.llPro;
            // Premium access shows the pro section. Otherwise the free section is shown, and the
            // hidden one stays invisible, so it still takes up layout space.
            if (TimerUtils.hasPremiumAccess((Activity) binding.activity)) {
               TimerUtils.show(llPro);
               TimerUtils.invisible(llFree);
            } else {
               TimerUtils.invisible(llPro);
               TimerUtils.show(llFree);
            }

            // Shared plan list from BillingManager. When it is empty, nothing is submitted and
            // nothing is selected.
            ArrayList subs = BillingManager.plans;
            if (!subs.isEmpty()) {
               binding.adapter().submitList(subs);
               int size = subs.size();
               // The stored position is used only when it indexes into the list. For example, with
               // 3 plans, a position of -1 or 3 selects nothing.
               int storedPosition = BillingManager.getPosition();
               if (storedPosition >= 0 && storedPosition < size) {
                  binding.select((SubsIap) subs.get(BillingManager.getPosition()));
               }
            }
         }
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Set before each lookup, so when a lookup returns null it names the first missing view,
      // which goes into the exception message.
      int missingId;
      View view;
      // Page layout. The header and the three spaces are only checked for presence and are not
      // kept in the binding.
      if (viewType == 0) {
         view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_onboarding_page, parent, false);
         missingId = R.id.btContinue;
         Button btContinue = (Button) ViewUtils.findChildViewById(view, R.id.btContinue);
         if (btContinue != null) {
            missingId = R.id.header;
            if ((LinearLayout) ViewUtils.findChildViewById(view, R.id.header) != null) {
               missingId = R.id.ivIcon;
               ImageView ivIcon = (ImageView) ViewUtils.findChildViewById(view, R.id.ivIcon);
               if (ivIcon != null) {
                  // Assumes the inflated layout's root is a ConstraintLayout; any other root type
                  // throws ClassCastException.
                  ConstraintLayout root = (ConstraintLayout)view;
                  missingId = R.id.spaceBottom;
                  if ((Space) ViewUtils.findChildViewById(view, R.id.spaceBottom) != null) {
                     missingId = R.id.spaceMid;
                     if ((Space) ViewUtils.findChildViewById(view, R.id.spaceMid) != null) {
                        missingId = R.id.spaceTop;
                        if ((Space) ViewUtils.findChildViewById(view, R.id.spaceTop) != null) {
                           missingId = R.id.tvSubtitle;
                           TextView tvSubtitle = (TextView) ViewUtils.findChildViewById(view, R.id.tvSubtitle);
                           if (tvSubtitle != null) {
                              missingId = R.id.tvTitle;
                              TextView tvTitle = (TextView) ViewUtils.findChildViewById(view, R.id.tvTitle);
                              if (tvTitle != null) {
                                 OnboardingPageBinding binding = new OnboardingPageBinding(root, btContinue, ivIcon, tvSubtitle, tvTitle);
                                 return new OnboardingViewHolder(binding, this.callback);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_onboarding_purchase, parent, false);
         // Purchase layout. The benefits, title and pro text views are checked but not kept.
         missingId = R.id.bt_continue_purchase;
         MaterialButton btContinuePurchase = (MaterialButton) ViewUtils.findChildViewById(view, R.id.bt_continue_purchase);
         if (btContinuePurchase != null) {
            missingId = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewUtils.findChildViewById(view, R.id.iv_icon);
            if (ivIcon != null) {
               missingId = R.id.ll_benefits;
               if ((LinearLayout) ViewUtils.findChildViewById(view, R.id.ll_benefits) != null) {
                  missingId = R.id.ll_free;
                  LinearLayout llFree = (LinearLayout) ViewUtils.findChildViewById(view, R.id.ll_free);
                  if (llFree != null) {
                     missingId = R.id.ll_pro;
                     LinearLayout llPro = (LinearLayout) ViewUtils.findChildViewById(view, R.id.ll_pro);
                     if (llPro != null) {
                        missingId = R.id.ll_title_purchase;
                        if ((LinearLayout) ViewUtils.findChildViewById(view, R.id.ll_title_purchase) != null) {
                           ConstraintLayout root = (ConstraintLayout)view;
                           missingId = R.id.rv_purchase_list;
                           RecyclerView rvPurchaseList = (RecyclerView) ViewUtils.findChildViewById(view, R.id.rv_purchase_list);
                           if (rvPurchaseList != null) {
                              missingId = R.id.tv_cancel_purchase;
                              TextView tvCancelPurchase = (TextView) ViewUtils.findChildViewById(view, R.id.tv_cancel_purchase);
                              if (tvCancelPurchase != null) {
                                 missingId = R.id.tv_pro_purchase;
                                 if ((TextView) ViewUtils.findChildViewById(view, R.id.tv_pro_purchase) != null) {
                                    missingId = R.id.tv_title_purchase;
                                    if ((TextView) ViewUtils.findChildViewById(view, R.id.tv_title_purchase) != null) {
                                       // The purchase binding is created once and reused
                                       if (this.purchaseBinding == null) {
                                          this.purchaseBinding = new OnboardingPurchasePage(
                                             this.activity,
                                             llPro,
                                             llFree,
                                             rvPurchaseList,
                                             btContinuePurchase,
                                             tvCancelPurchase,
                                             ivIcon
                                          );
                                       }

                                       // The holder keeps only the root; binding reaches the
                                       // content through purchaseBinding.
                                       return new PlainViewHolder(root);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null. The resource name makes the thrown
      // NullPointerException identify the absent view.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
