/*
 * Connects the paged list fragment to a ViewModel. Both first-page and load-more requests go to
 * viewModel.load, and results come back through a LiveData of ConsumeOnce<ListState> observed from
 * onActivityCreated. Success goes to onItemsLoaded and failure goes to handleError, and each
 * chooses the first-page path or the load-more path with isFirstPage. The ViewModel is obtained in
 * onCreate from the injected factory, so injection must happen before that.
 */
package top.callalin.base.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import top.callalin.R
import top.callalin.base.viewmodel.BaseListViewModel
import top.callalin.base.viewmodel.ListState
import top.callalin.di.Injectable
import top.callalin.prefs.ConsumeOnce
import top.callalin.prefs.ErrorMapper

abstract class BaseMvvmListFragment<T, VM : BaseListViewModel<T>> : BaseListFragment<T>(), Injectable {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: VM
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    abstract fun viewModelClass(): Class<VM>
    open fun handleError(throwable: Throwable) {
        (findCachedView(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing = false
        // On a failed first page, if items are already shown, as after a failed refresh, they are
        // kept and a toast is shown. Otherwise the full error state is shown.
        if (isFirstPage()) {
            if (getAdapter().data.size > 0) {
                com.blankj.utilcode.util.ToastUtils.showShort(ErrorMapper.INSTANCE.map(throwable).text)
            } else {
                showError(requireContext().getString(ErrorMapper.INSTANCE.map(throwable).text))
            }
        } else {
            // A failed later page only marks load-more as failed, and the page number is left
            // unchanged.
            failLoadMore()
        }
    }

    override fun requestData(params: Map<String, Any>) {
        viewModel.load(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[viewModelClass()]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.results.observe(this, Observer { event: ConsumeOnce<ListState>? ->
            val result = event?.consume()
            if (result is ListState.Success<*>) {
                // The items are cast to List<T> without a check.
                val state = result as ListState.Success<T?>
                onItemsLoaded(state.items as List<T>)
            } else if (result is ListState.Failure) {
                handleError(result.throwable)
            }
        })
    }

    open fun onItemsLoaded(items: List<T>) {
        (findCachedView(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing = false
        if (isFirstPage()) {
            // An empty first page shows the empty state, while an empty later page ends load-more.
            if (items.isNotEmpty()) {
                showContent()
                replaceItems(items)
            } else {
                switchToEmpty()
            }
        } else {
            if (items.isNotEmpty()) {
                addItems(items)
                // Items are added before finishLoadMore advances the page.
                finishLoadMore()
            } else {
                endLoadMore()
            }
        }
    }

    //region view caches
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    //endregion
    override fun findCachedView(id: Int): View? {
        // This fragment keeps its own cache field, separate from the private cache in
        // BaseListFragment, and both fragments clear their caches in onDestroyView.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            val view = view ?: return null
            v = view.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun requestMoreData(params: Map<String, Any>) {
        viewModel.load(params)
    }

}
