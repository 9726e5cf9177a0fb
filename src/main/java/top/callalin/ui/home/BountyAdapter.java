/*
 * Binds Bounty items to one of two row layouts, loan rows and non-loan rows, chosen by the view
 * type the multi-item base adapter assigns to each item. The constructor pairs each type key with
 * its layout, and convert hands every item to bindBounty. bindBounty fills the name, score and
 * logo views that both layouts share, then branches on the holder's view type. Loan rows continue
 * into bindLoanBounty for quota, rate, term, bonus and the description color.
 */
package top.callalin.ui.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import top.callalin.CoreApp;
import top.callalin.R;
import top.callalin.entities.Bounty;

/**
 * 项目列表adapter
 */
public final class BountyAdapter extends BaseMultiItemQuickAdapter<Bounty, BaseViewHolder> {

  /**
   * Type keys: each is paired with a row layout in the constructor and matched again in the switch
   * in bindBounty.
   */
  private static final int TYPE_BOUNTY_LOAN = 1;
  private static final int TYPE_BOUNTY_NO_LOAN = 0;

  public BountyAdapter() {
    // Passing null starts the adapter with no items; the list fragment supplies the data later.
    super(null);

    addItemType(TYPE_BOUNTY_LOAN, R.layout.list_item_bounty_loan);
    addItemType(TYPE_BOUNTY_NO_LOAN, R.layout.list_item_bounty_no_loan);
  }

  private void bindLoanBounty(final BaseViewHolder baseViewHolder, final Bounty bounty) {
    baseViewHolder.setText(R.id.tv_quota, bounty.getMoney()) .setText(R.id.tv_min_rate, bounty.getRate())
        .setText(R.id.tv_time_unit, bounty.getLendersDay());

    // The bonus container is hidden rather than showing an empty amount. The else branch must make
    // it visible again, because holders are recycled and may still have a container hidden by an
    // earlier row.
    if (bounty.isMoneyNotSet()) {
      baseViewHolder.setVisible(R.id.bonus_container, false);
    } else {
      baseViewHolder.setVisible(R.id.bonus_container, true);
      baseViewHolder.setText(R.id.tb_bounty_money,
          CoreApp.Companion.getInstance().getString(R.string.home_bonus) + bounty.getFormatBountyMoney());
    }

    baseViewHolder.setText(R.id.tv_project_introduce,bounty.getBountyDsc());

    // Both branches set a color, so a recycled holder never keeps the previous row's color: yellow
    // for self-run products, gray otherwise.
    baseViewHolder.setTextColor(R.id.tv_project_introduce, bounty.isSelfProduct() ? CoreApp.Companion.getInstance().getResources().getColor(R.color.yellow_ecb501) :
        CoreApp.Companion.getInstance().getResources().getColor(R.color.gray_999999));
  }

  @SuppressWarnings("ConstantConditions")
  protected void bindBounty(final BaseViewHolder helper, final Bounty bounty) {
    // A null item leaves the holder's views as they were.
    if (bounty == null) return;
    helper.setText(R.id.tv_project_name, bounty.getBountyName());
    helper.setText(R.id.tv_project_score, bounty.getScore());
    ImageView logoImage = helper.getView(R.id.iv_project_logo);
    Glide.with(logoImage).load(bounty.getAdsIco()).into(logoImage);

    // A row whose type matches neither case gets only the common fields set above.
    switch (helper.getItemViewType()) {

      case TYPE_BOUNTY_NO_LOAN:
        helper.setText(R.id.tv_bounty_introduce, bounty.getBountyDsc());
        break;
      case TYPE_BOUNTY_LOAN:
        bindLoanBounty(helper, bounty);
        break;
    }
  }

  @Override public void convert(BaseViewHolder helper, Bounty item) {
    bindBounty(helper, item);
  }
}
