/*
 * Replacement for kotlin-android-extensions' synthetic properties (not served) for layout activity_wish_list:
 * the views WishListActivity names, found with findViewById.
 */
package kotlinx.android.synthetic.main.activity_wish_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mh.gauge.intelligent.R

/**
 * Looks the view up on every read, while kotlin-android-extensions caches it per activity.
 */
val Activity.rv_wish: RecyclerView get() = findViewById(R.id.rv_wish)
val Activity.ll_empty: View get() = findViewById(R.id.ll_empty)
val Activity.rl_write_top: View get() = findViewById(R.id.rl_write_top)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.tv_write: View get() = findViewById(R.id.tv_write)
