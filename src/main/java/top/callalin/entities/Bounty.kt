/*
 * Holds one bounty record whose fields are all strings defaulting to empty, and exposes itemType
 * so a multi-type list adapter can choose a row layout per item. Computed properties turn the raw
 * loan bounds and rate into display text on each read.
 */
package top.callalin.entities

import com.chad.library.adapter.base.entity.MultiItemEntity
import top.callalin.prefs.NumberFormatter
import java.io.Serializable

data class Bounty(
    val id: String = "",
    val bountyName: String = "",//赏金名称
    val bountyDsc: String = "",
    val bountyMoney: String = "",
    val formatBountyMoney: String = "",
    val adsUrl: String = "",
    val createTime: String = "",
    val userId: String = "",
    val sharUrl: String = "",
    val adsIco: String = "",
    val adsPic: String = "",
    val adsType: String = "",//"0"为非借款类型，"2"为自有产品
    val adsId: String = "",
    val loanMinMoney: String = "",//借款最小额度
    val loanMaxMoney: String = "",//借款最大额度
    val loanLimit: String = "",//借款期限
    val loanLimitMax: String = "",//借款期限max
    val loanLimitUnit: String = "",//借款期限单位
    val lendersLimit: String = "",//放款时间
    val lendersLimitUnit: String = "",//放款时间单位
    val limitDsc: String = "",
    val loanMinRate: String = "",//借款最小利率
    val loanMaxRate: String = "",//借款最大利率
    val lendersDay: String = "",
    val score: String = "",
    val dayMoney: String = "",
    val bountyCompany: String = "",//关联公司
    val loanSimpleDsc: String = "",
    val loanDsc: String = "",
    val projectDsc: String = "" //项目描述
) : MultiItemEntity, Serializable {
    companion object {
        const val TYPE_NO_LOAN = 0
        const val TYPE_LOAN = 1
    }

    /**
     * Only adsType "0" gives TYPE_NO_LOAN; any other value, including "2" and the empty default,
     * gives TYPE_LOAN.
     */
    override val itemType: Int
        get() = if (adsType == "0") {
            TYPE_NO_LOAN
        } else {
            TYPE_LOAN
        }

    val money: String
        get() = NumberFormatter.formatThousands(loanMinMoney.toDouble()) + "~" +
                NumberFormatter.formatThousands(loanMaxMoney.toDouble())

    /**
     * For example, loanMinRate "0.5" yields ">=0.5%".
     */
    val rate: String
        get() = ">=$loanMinRate%"

    fun isMoneyNotSet(): Boolean {//赏金是否未设置
        // This is an exact string match, so "0" or "0.0" do not count as unset.
        return bountyMoney == "0.00"
    }

    fun isSelfProduct(): Boolean {
        return adsType == "2"
    }

}
