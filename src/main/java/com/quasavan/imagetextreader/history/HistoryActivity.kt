/*
 * Lists saved history entries from the database and lets the user send an entry's text to
 * SpeakActivity, view its stored image, or delete it. initView starts an asynchronous query; its
 * result is kept in dataEntities and handed to HistroyAdapter. Deleting removes the row from that
 * list at once, then removes it from the database, and puts it back if the database delete fails.
 * load holds the query subscription so that onDestroy can dispose of it. Closing the screen
 * through finish or back requests an interstitial ad, and a banner is added unless the purchase
 * flag is set.
 */
package com.quasavan.imagetextreader.history

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.adapter.HistroyAdapter
import com.quasavan.imagetextreader.databinding.ActivityHistoryBinding
import com.quasavan.imagetextreader.db.AppDatabaseHelperImpli
import com.quasavan.imagetextreader.db.DataEntity
import com.quasavan.imagetextreader.image.ImageActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.rxjava.SchedulerProviderImpl
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import com.quasavan.imagetextreader.utils.AdsUtils
import com.telterel.ui.common.MyDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import io.reactivex.disposables.Disposable

class HistoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityHistoryBinding
    /**
     * Created in initView before the query starts; the delete dialog uses it again.
     */
    var appDatabaseHelperImpli: AppDatabaseHelperImpli? = null
    /**
     * Stays null until the query returns; the delete path checks for null before editing it.
     */
    var dataEntities: MutableList<DataEntity?>? = null
    /**
     * Null until the first query result arrives.
     */
    var historyAdapter: HistroyAdapter? = null
    private var load: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        val view: View = binding.getRoot()
        setContentView(view)
        initView()
        listener()

    }

    override fun onResume() {
        super.onResume()


    }


    private fun listener() {

        binding.btnHomeH.setOnClickListener {
            finish()
        }

        binding.ivBackH.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        appDatabaseHelperImpli = AppDatabaseHelperImpli(this)
        // The query runs on the io scheduler and results come back on the ui scheduler, because
        // dataFetchSucessfully builds the adapter and shows dialogs. Load errors go to fail. The
        // query is disposed of in onDestroy, so a screen left early gets no callback.
        load = appDatabaseHelperImpli!!.getAllDatEnityList()
            .subscribeOn(SchedulerProviderImpl().io())
            .observeOn(SchedulerProviderImpl().ui())
            .subscribe(this::dataFetchSucessfully, this::fail)
        initializeAdds()
    }

    /**
     * The same list object is stored in dataEntities and passed to HistroyAdapter; the delete path
     * edits dataEntities by index.
     */
    fun dataFetchSucessfully(dataEntities: MutableList<DataEntity?>) {
        this.dataEntities = dataEntities
        // An empty result shows a dialog whose button requests an interstitial and closes the
        // screen. The adapter is still built below for the empty list.
        if (dataEntities.size == 0) {
            MyDialog.Builder()
                .setTitle(getString(R.string.history))
                .setDescription(getString(R.string.no_history_found))
                .setListener(object : MyDialog.DialogOnClickListener {
                    override fun onClick() {
                        AdsUtils.showInterstitialAds(this@HistoryActivity)
                        finish()
                    }
                }).build().show(this)
        }
        historyAdapter = HistroyAdapter(dataEntities, object : HistroyAdapter.HistoryAdapterListener {
            // Hands the entry's text over through the App object, opens SpeakActivity and closes
            // history. Closing goes through the finish override, so an interstitial is requested
            // as well.
            override fun textListener(position: Int, dataEntity: DataEntity?) {
                (application as App).setText(dataEntity?.text)
                val intent = Intent(
                    this@HistoryActivity, SpeakActivity::class.java
                )
                startActivity(intent)
                finish()
            }

            override fun deleteListener(position: Int, dataEntity: DataEntity?) {
                // The !! requires the adapter to pass a non-null entry; a null entry throws before
                // any dialog opens.
                callDailogDelete(position, dataEntity!!)
            }

            override fun imageViewListener(position: Int, dataEntity: DataEntity?) {
                // The entry's image is stored as base64 text; ImageActivity shows its bytes.
                (application as App).setHistoryByteArry(Base64.decode(dataEntity!!.image, Base64.DEFAULT))
                val intent = Intent(
                    this@HistoryActivity, ImageActivity::class.java
                )
                startActivity(intent)
            }
        })
        binding.recyclerView?.adapter = historyAdapter
        binding.recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Query errors end in a short error toast, and dataEntities and the adapter stay unset.
     */
    fun fail(throwable: Throwable) {
        Log.d("", "")
        Toast.makeText(this, getString(R.string.str_error), Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        load?.dispose()
        super.onDestroy()
    }

    /**
     * Asks for confirmation first; the "no" button does nothing. On "yes", the row leaves the list
     * and the view right away, without waiting for the database. position is the entry's index in
     * dataEntities: for example, deleting position 2 of five entries leaves four, and a failed
     * delete puts the entry back at index 2.
     */
    private fun callDailogDelete(position: Int, dataEntity: DataEntity) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.do_you_want_to_delete))
            .setPositiveButton(
                android.R.string.yes,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Inside this listener object, this::deleteSucessfully and this::fail
                        // point at the object's own methods, not at the activity's fail.
                        appDatabaseHelperImpli?.deleteRowOfThisId(dataEntity.id)
                            ?.subscribeOn(SchedulerProviderImpl().io())
                            ?.observeOn(SchedulerProviderImpl().ui())
                            ?.subscribe(
                                this::deleteSucessfully,
                                this::fail
                            )

                        // This removal runs before the asynchronous delete finishes, so the list
                        // already matches the expected database state.
                        if (dataEntities != null) dataEntities!!.removeAt(position)
                        // The adapter is set again before notifyDataSetChanged redraws every row.
                        binding.recyclerView?.adapter = historyAdapter
                        historyAdapter?.notifyDataSetChanged()
                    }

                    // Nothing is left to do on success, because the row was already removed from
                    // the list.
                    private fun deleteSucessfully() {
                    }

                    // The delete failed: the row goes back where it was.
                    fun fail(throwable: Throwable) {
                        dataEntities?.add(position, dataEntity)
                        historyAdapter?.notifyDataSetChanged()
                    }
                }

            )
            .setNegativeButton(android.R.string.no, null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }


    /**
     * Each close path in this class ends here: the home button, the back arrow, choosing an
     * entry's text and the empty-history dialog. So each of them requests an interstitial after
     * the screen starts finishing.
     */
    override fun finish() {
        super.finish()
        AdsUtils.showInterstitialAds(this@HistoryActivity)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        AdsUtils.showInterstitialAds(this@HistoryActivity)
    }

    /**
     * Works as on the FAQ screen: a true stored purchase value skips the ad. Otherwise a banner
     * starts loading at once and goes into bannerLayoutHi only in onAdLoaded, after removeAllViews
     * clears any earlier one. A failed load leaves the layout empty.
     */
    private fun initializeAdds() {

        val is_PURCHESED: String = Constents.IS_PURCHESED
        val flag: Boolean = MySharPrefrance.getStoreValus(
            10000001,
            is_PURCHESED,
            this@HistoryActivity
        ) as Boolean
        if (flag) {
            return
        } else {
            val bannerAdRequest: AdRequest = AdRequest.Builder().build()
            val mAdActiView = AdView(this@HistoryActivity)
            mAdActiView.adSize = AdSize.BANNER
            mAdActiView.adUnitId = resources.getString(R.string.banner_ad_id)
            mAdActiView.loadAd(bannerAdRequest)


            // The cast requires the layout to contain bannerLayoutHi as a LinearLayout.
            val bannerLayout = findViewById<View>(R.id.bannerLayoutHi) as LinearLayout
            mAdActiView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    if (bannerLayout != null && mAdActiView != null) {
                        bannerLayout.removeAllViews()
                        bannerLayout.addView(mAdActiView)
                    }
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)

                }

            })
        }
    }


}
