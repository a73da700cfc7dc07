/*
 * Lists both kinds of stored readings in two vertical lists, one for sugar and one for pressure.
 * initView attaches the adapters once, and initData reloads both from their stores, both at first
 * display and whenever the fragment is shown again.
 */
package health.monitor.ui.chart

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.prompt.glucose.data.RecordCache
import app.ui.main.base.BaseFragment
import app.ui.main.fragment.data.BloodPressureStore
import com.mh.gauge.intelligent.R
import core.data.health.record.adapter.HistoryAdapter
import com.shared.main.ui.adapter.HistoryAdapter as PressureHistoryAdapter

/** The third home tab: the stored readings of both kinds, listed again each time the tab shows. */
class ChartFragment : BaseFragment() {
    /**
     * Created with the fragment and kept across reloads; only their data is replaced.
     */
    val sugarAdapter = HistoryAdapter()
    val pressureAdapter = PressureHistoryAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_chart

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_chart_xuetang).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = sugarAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_chart_xueya).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = pressureAdapter
        }
    }

    override fun initData() {
        sugarAdapter.setData(RecordCache.loadRecords())
        pressureAdapter.setData(BloodPressureStore.getAll())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires only on show and hide transactions, so reloading here catches
        // readings added or deleted while another tab was showing.
        if (!hidden) initData()
    }
}
