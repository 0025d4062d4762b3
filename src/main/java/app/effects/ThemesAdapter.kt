/*
 * Turns a list of LorvaVexItemWithNativeAd into a RecyclerView grid that mixes theme cells with
 * native ad cells, choosing the kind by whether the item has a themeItem. Both kinds get the same
 * fixed half-width cell size when created. Binding a theme cell starts a shimmer and requests a
 * Lottie composition from the item's gifPath. The payload overload of onBindViewHolder later takes
 * a LottieComposition payload, stops the shimmer, loops the animation and makes the cell
 * clickable. Ad cells copy the native ad's headline, body, call to action and icon into a
 * NativeAdView.
 */
package app.effects

import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import com.cyvitix.timewarpscan.R
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet

class ThemesAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var themes: ArrayList<LorvaVexItemWithNativeAd> = ArrayList()
    /**
     * Holds every gifPath already requested. A null gifPath is stored too, so only the first row
     * without one starts a load.
     */
    val loadedUrls = HashSet<String?>()
    var clickListener: SelectionListener? = null
    @JvmField
    var recyclerView: RecyclerView? = null

    /**
     * Theme rows and ad rows share the one themes list, so the count covers both kinds.
     */
    override fun getItemCount(): Int {
        Log.d("AlexTheemeCount", "count: " + themes.size)
        return themes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = holder.itemViewType
        // Type 1 is a theme row, as set by getItemViewType. Every other type is treated as an ad
        // row and cast to AdViewHolder.
        if (type == 1) {
            val holderTheme = (holder as ThemeViewHolder)
            val item = themes[position]
            // The listener is read through the holder's weak adapter reference. If that reference
            // is cleared, ItemClickListener receives null.
            val localAdapter = holderTheme.adapterRef?.get()
            val localListener = localAdapter?.clickListener
            (holderTheme.itemView.findViewById<View>(R.id.shimmerFrameLayout) as ShimmerFrameLayout).startShimmer()
            holderTheme.itemView.setOnClickListener(
                ItemClickListener(
                    localListener,
                    holderTheme
                )
            )
            // The item stays unclickable until the payload branch sets a composition, so a tap
            // cannot select a theme with no animation shown. Set after setOnClickListener, which
            // makes the view clickable.
            holderTheme.itemView.isClickable = false
            // A recycled holder may still show an earlier row's composition. Cancelling and hiding
            // the animation resets it until a new composition payload arrives.
            holderTheme.itemView.findViewById<LottieAnimationView>(R.id.gifImageView).cancelAnimation()
            holderTheme.itemView.findViewById<LottieAnimationView>(R.id.gifImageView).visibility =
                View.INVISIBLE
            val thumbUrl =themes[position].themeItem?.gifPath
            // A gifPath stays in loadedUrls while its load is pending, so a row sharing it starts
            // no second load: ThumbLoadResultListener hands the one result to every row showing it.
            if (!loadedUrls.contains(thumbUrl)) {
                loadedUrls.add(thumbUrl)
                val context = holder.itemView.context
                val animationUrl = item.themeItem?.gifPath
                // The composition is cached under the item's id rather than its URL.
                val cacheKey = themes[position].id
                LottieCompositionFactory.fromUrl(context, animationUrl, cacheKey)
                    .addListener(ThumbLoadResultListener(this, position))
                    .addFailureListener(ErrorLogListener())
            }
        } else  {
            val item = themes[position]
            val adNative = item.nativeAd
            val adViewHolder = holder as AdViewHolder
            val adView = adViewHolder.adView
            adView.mediaView = adView.findViewById(R.id.media_shop_ad)
            adView.headlineView = adView.findViewById(R.id.txt_title_ad)
            adView.bodyView = adView.findViewById(R.id.txt_sub_title_ad)
            adView.callToActionView = adView.findViewById(R.id.txt_buy_ad)
            adView.iconView = adView.findViewById(R.id.icon)
            (adView.headlineView as TextView).text = adNative!!.headline
            if (adNative.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = adNative.body
            }
            if (adNative.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = adNative.callToAction
            }
            if (adNative.icon == null) {
                // A missing icon collapses its space. A missing body or call to action only turns
                // INVISIBLE, so the cell keeps its layout.
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    adNative.icon!!.drawable
                )
                adView.iconView!!.visibility = View.VISIBLE
            }
            // The ad is attached only after every asset view has been registered and filled.
            adView.setNativeAd(adNative)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind. Otherwise only the payloads are applied, so the
        // shimmer and load logic does not run again.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (payload is LottieComposition && holder is ThemeViewHolder) {
                    val item = holder.itemView
                    if (payload == null) {
                        continue
                    }
                    (item.findViewById<View>(R.id.shimmerFrameLayout) as ShimmerFrameLayout).stopShimmer()

                    (item.findViewById<View>(R.id.shimmerFrameLayout) as ShimmerFrameLayout).setShimmer(null)
                    // This undoes the isClickable = false set during the full bind, so a cell
                    // becomes selectable only once its animation is shown.
                    item.isClickable = true
                    item.findViewById<LottieAnimationView>(R.id.gifImageView).setComposition(payload)
                    item.findViewById<LottieAnimationView>(R.id.gifImageView).visibility = View.VISIBLE
                    item.findViewById<LottieAnimationView>(R.id.gifImageView)
                        .setRepeatCount(LottieDrawable.INFINITE)
                    item.findViewById<LottieAnimationView>(R.id.gifImageView).setRenderMode(
                        RenderMode.HARDWARE)
                    item.findViewById<LottieAnimationView>(R.id.gifImageView).playAnimation()
                    item.findViewById<LottieAnimationView>(R.id.gifImageView).setPerformanceTrackingEnabled(
                        false
                    )
                    val performanceTracker =
                        item.findViewById<LottieAnimationView>(R.id.gifImageView).performanceTracker
                    performanceTracker?.addFrameListener(NoOpCallback())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val itemView: View
        if (type == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_landing_themes_recycler_view,
                parent,
                false
            )
            // The cells form two columns with 28dp of spacing in total, and the height is 7/4 of
            // the width. For example, a 1080px parent at density 3 gives (1080 - 84) / 2 = 498
            // wide and 498 * 7 / 4 = 871 high. Density comes from the system display metrics, not
            // from the parent's context.
            val width =
                (parent.width - (28 * Resources.getSystem().displayMetrics.density).toInt()) / 2
            val height = width * 7 / 4
            itemView.layoutParams.height = height
            itemView.layoutParams.width = width
            return ThemeViewHolder(this, itemView)
        } else {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.landing_theme_ad_view,
                parent,
                false
            )
            // Ad cells use the same size as theme cells so they line up in the grid.
            val width =
                (parent.width - (28 * Resources.getSystem().displayMetrics.density).toInt()) / 2
            val height = width * 7 / 4
            itemView.layoutParams.height = height
            itemView.layoutParams.width = width
            return AdViewHolder(itemView)
        }
    }


    /**
     * It keeps both a strong and a weak reference to the adapter. onBindViewHolder reads
     * clickListener only through adapterRef.
     */
    class ThemeViewHolder(landingThemesRecyclerViewAdapter: ThemesAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var adapter: ThemesAdapter? = null
        var adapterRef: WeakReference<ThemesAdapter?>?

        init {
            this.adapter = landingThemesRecyclerViewAdapter
            adapterRef = WeakReference<ThemesAdapter?>(adapter)
        }
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: NativeAdView

        init {
            // The NativeAdView is looked up once per holder and reused on every bind, so the ad
            // layout must contain unifiedNativeAdView.
            this.adView = itemView.findViewById(R.id.unifiedNativeAdView)
        }
    }


    /**
     * A null themeItem marks an ad row (0), and anything else is a theme row (1). These values
     * must match the checks in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = themes[position]
        val theme = item.themeItem
        if (theme == null) {
            return 0
        } else {
            return 1
        }
    }

    /**
     * Stores the RecyclerView this adapter is attached to, and a later attach replaces it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
}
