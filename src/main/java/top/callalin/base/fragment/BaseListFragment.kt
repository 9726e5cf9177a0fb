/*
 * A generic base fragment for paged lists. It wires a fixed layout holding a swipe-refresh
 * container, a RecyclerView and three view stubs into a StateView that switches between loading,
 * content, error and empty states. Subclasses supply the adapter, the layout manager and the data
 * requests, then report back through replaceItems, addItems, finishLoadMore, failLoadMore and
 * endLoadMore. The shared currentPage starts at 1, is reset to 1 on refresh and retry, and grows
 * by one each time a page is stored. Views are looked up through an id cache that is cleared in
 * onDestroyView.
 */
package top.callalin.base.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import top.callalin.R
import top.callalin.prefs.StateView
import top.callalin.prefs.StatusBarUtils
import top.callalin.view.LoadMoreView2

abstract class BaseListFragment<T> : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, StateView.OnRetryListener {
    private lateinit var layoutSwitcher: StateView
    private lateinit var adapter: BaseQuickAdapter<T, out BaseViewHolder>
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Next page number to request, so isFirstPage() holds until the first page is stored. For
     * example, replaceItems moves it from 1 to 2, load-more then asks for page 2, and
     * finishLoadMore moves it to 3.
     */
    private var currentPage = 1
    override fun getLayoutRes() = R.layout.fragment_list_base

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val create = super.onCreateView(inflater, container, savedInstanceState)
        // The first request starts here, before onViewCreated has created the adapter and
        // layoutSwitcher, so its results must not be delivered until the view is set up.
        requestData(getFirstPageParams())
        return create
    }

    //region view caches
    override fun clearCachedViews() {
        viewCache?.clear()
    }


    open fun getLoadingLayoutRes(): Int {
        return 0
    }

    open fun getErrorLayoutRes(): Int {
        return 0
    }

    open fun getEmptyLayoutRes(): Int {
        return 0
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager?
    abstract fun createAdapter(): BaseQuickAdapter<T, out BaseViewHolder>

    open fun isPagingEnabled(): Boolean {
        return true
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    fun showLoading() {
        layoutSwitcher.showLoading()
    }

    fun showContent() {
        layoutSwitcher.showContent()
    }

    open fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }

    open fun createLoadMoreListener(): BaseQuickAdapter.RequestLoadMoreListener {
        return BaseQuickAdapter.RequestLoadMoreListener { this@BaseListFragment.requestMoreData(getCurrentPageParams()) }
    }

    open fun onItemClicked(item: T, adapter: BaseQuickAdapter<T, out BaseViewHolder>, view: View, position: Int) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayoutSwitcher()
        adapter = createAdapter()
        //initialize list
        //init list view
        (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = createLayoutManager()
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
        // map is used only for its side effect, and decorations are added in the order the list
        // returns them.
        getItemDecorations().map {
            (findCachedView(R.id.recycler_view) as RecyclerView).addItemDecoration(it)
        }
        //set load more view
        adapter.setLoadMoreView(LoadMoreView2())
        //set load more listener
        if (isPagingEnabled()) {
            // The listener is bound to the recycler view and requests getCurrentPageParams(),
            // which carry the page after the last stored one.
            adapter.setOnLoadMoreListener(createLoadMoreListener(), findCachedView(R.id.recycler_view) as RecyclerView)
        }
        //set click listener
        val self = this
        // The adapter item is cast to T without a check, so the adapter must only hold T items.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> self.onItemClicked(adapter.getItem(position) as T, adapter as BaseQuickAdapter<T, out BaseViewHolder>, view, position) }
        if (isRefreshEnabled()) {
            (findCachedView(R.id.swipe_refresh) as SwipeRefreshLayout).setOnRefreshListener(this)
        } else {
            // Disabling the layout turns off the pull gesture entirely, because no refresh
            // listener is set in this branch.
            findCachedView(R.id.swipe_refresh)!!.isEnabled = false
        }
        // The top and bottom spacing for the bars is added only for paged lists.
        if (isPagingEnabled()) {
            addSpacingDecoration()
        }
        // The fragment stays in the loading state until a subclass reports data, an error or an
        // empty result.
        this.showLoading()
    }

    private fun setStubLayouts() {
        // A value of 0 keeps the stub's layout from XML. This must run before StateView is built,
        // because a ViewStub's layout can only be changed before it is inflated.
        if (getLoadingLayoutRes() != 0) {
            val loadingStub = view!!.findViewById<ViewStub>(R.id.loading_view_stub)!!
            loadingStub.layoutResource = getLoadingLayoutRes()
        }
        if (getErrorLayoutRes() != 0) {
            val errorLayoutStub = view!!.findViewById<ViewStub>(R.id.error_view_stub)!!
            errorLayoutStub.layoutResource = getErrorLayoutRes()
        }
        if (getEmptyLayoutRes() != 0) {
            val emptyStub = view!!.findViewById<ViewStub>(R.id.empty_view_stub)!!
            emptyStub.layoutResource = getEmptyLayoutRes()
        }
    }

    private fun initLayoutSwitcher() {
        setStubLayouts()
        val swipeRefreshLayout = findCachedView(R.id.swipe_refresh)
        val loadingStub = view!!.findViewById<ViewStub>(R.id.loading_view_stub)
        val errorStub = view!!.findViewById<ViewStub>(R.id.error_view_stub)
        val emptyStub = view!!.findViewById<ViewStub>(R.id.empty_view_stub)
        val retryListener = this as StateView.OnRetryListener
        // The fragment itself is the retry listener, so a retry restarts from page 1 through
        // onRetry.
        layoutSwitcher = StateView(swipeRefreshLayout!!, loadingStub, errorStub, emptyStub, 3, retryListener)
    }

    abstract fun requestData(params: Map<String, Any>)

    open fun replaceItems(items: List<T>) {
        adapter!!.setNewData(items)
        // A replaced page counts as loaded, so after the first page the next load-more asks for
        // page 2.
        currentPage++
    }

    fun getAdapter(): BaseQuickAdapter<T, out BaseViewHolder> {
        return adapter
    }

    open fun finishLoadMore() {
        adapter.loadMoreComplete()
        currentPage++
    }

    open fun failLoadMore() {
        // The page number is not advanced here, so the next load-more asks for the same page
        // again.
        adapter.loadMoreFail()
    }

    open fun onEndLoadMore(): Boolean {
        return false
    }

    open fun endLoadMore() {
        // The result of onEndLoadMore() is passed as loadMoreEnd's flag, and the default is false.
        adapter.loadMoreEnd(onEndLoadMore())
    }

    override fun onRefresh() {
        // The page is reset before the request, so getFirstPageParams and isFirstPage agree while
        // the reply is pending.
        currentPage = 1
        requestData(getFirstPageParams())
    }

    open fun addSpacingDecoration() {
        val activity = activity ?: return
        // The refresh spinner is moved down by status bar height plus action bar height plus 16dp,
        // so it appears below the bars.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        val actionBarHeight = StatusBarUtils.getActionBarHeight(activity)
        if (isRefreshEnabled()) {
            (findCachedView(R.id.swipe_refresh) as SwipeRefreshLayout).setProgressViewOffset(false, 0, statusBarHeight + actionBarHeight + com.blankj.utilcode.util.SizeUtils.dp2px(16f))
        }
        (findCachedView(R.id.recycler_view) as RecyclerView).addItemDecoration(SpacingDecoration(actionBarHeight, statusBarHeight))
    }

    fun isFirstPage() = currentPage == 1
    /**
     * Every request asks for 10 items, and the first-page request always uses page 1.
     */
    open fun getFirstPageParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["size"] = 10
        return map
    }

    open fun getCurrentPageParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // Only the page number changes between requests, while the size stays at 10.
        map["page"] = currentPage
        map["size"] = 10
        return map
    }

    open fun addItems(items: List<T>) {
        adapter!!.addData(items)
    }

    abstract fun requestMoreData(params: Map<String, Any>)
    fun showError(msg: String?) {
        layoutSwitcher.showError(msg)
    }

    fun switchToEmpty(message: String = "") {
        layoutSwitcher.showEmpty()
    }

    override fun findCachedView(id: Int): View? {
        // The cache is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        // A cached null counts as a miss, so an id that is not found is searched again on every
        // call. When the fragment has no view, null is returned and nothing is cached.
        if (v == null) {
            val view = view ?: return null
            v = view.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun onRetry() {
        // Retry behaves like pull-to-refresh: it resets to page 1 and reloads.
        currentPage = 1
        requestData(getFirstPageParams())
    }

    /**
     * The base class passes the action bar height as mItemSpacing and the status bar height as
     * mHeaderOffset.
     */
    protected class SpacingDecoration(private val mItemSpacing: Int, private val mHeaderOffset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val count = state.itemCount
            val position = parent.getChildAdapterPosition(view)
            // -1 means the view has no adapter position, for example while it is being removed, so
            // it gets no offsets.
            if (position == -1) {
                return
            }
            val left: Int
            val top: Int
            val right: Int
            val bottom: Int
            // The 0 branch is checked first, so a single-item list gets only the top offset. For
            // example, with count 1 and position 0, no bottom spacing is added.
            when (position) {
                0 -> {
                    left = view.paddingLeft
                    // The offset keeps the view's own padding and adds both bar heights. For
                    // example, with padding 8, spacing 56 and header 24, the top offset is 88.
                    top = view.paddingTop + mItemSpacing + mHeaderOffset
                    right = view.paddingRight
                    bottom = view.paddingBottom
                }
                count - 1 -> {
                    left = view.paddingLeft
                    top = view.paddingTop
                    right = view.paddingRight
                    bottom = view.paddingBottom + mItemSpacing
                }
                else -> {
                    left = view.paddingLeft
                    top = view.paddingTop
                    right = view.paddingRight
                    bottom = view.paddingBottom
                }
            }
            // This is operator syntax for outRect.set(left, top, right, bottom).
            outRect[left, top, right] = bottom
        }

    }

    companion object

}
